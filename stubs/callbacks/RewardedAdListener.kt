// Stand-in for the ad SDK's rewarded-ad listener (not served): a type only, no logic.
package callbacks

interface RewardedAdListener
