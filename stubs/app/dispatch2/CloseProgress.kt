// Stand-in for a gRPC class R8 merged into the app (no served library): the RPC progress at close.
package app.dispatch2

class CloseProgress
