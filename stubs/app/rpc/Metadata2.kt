// Stand-in for an SDK class R8 merged into the app (no served library): gRPC's Metadata.
package app.rpc

class Metadata2
