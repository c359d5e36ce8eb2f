package app.links

import com.sylerel.medical.app.data.models.Link

/** One language's part of the links catalogue (links_v2.json). */
class LinksHelperItem(
    val lang: String,
    val links: List<Link>
)
