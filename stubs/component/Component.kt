// Stand-in for a component class of an unserved SDK (not served): no logic.
package component

class Component
