// Stand-in for the animation library's R8-renamed composition being parsed (not served under this name): a type only, no logic.
package model

open class ParseContext
