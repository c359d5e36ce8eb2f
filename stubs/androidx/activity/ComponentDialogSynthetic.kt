// Stand-in for R8's synthetic accessor ComponentDialog.a (the served androidx.activity jar has no such member): no logic.
package androidx.activity

object ComponentDialogSynthetic {
    @JvmStatic fun a(dialog: ComponentDialog?) {}
}
