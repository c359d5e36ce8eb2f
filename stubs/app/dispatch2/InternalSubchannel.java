// Stand-in for a gRPC class R8 merged into the app (no served library): the subchannel and its transports.
package app.dispatch2;

import app.rpc.GrpcStatus;
import java.util.concurrent.Executor;

public class InternalSubchannel {
    public Transport activeTransport;
    public Transport pendingTransport;
    public Executor executor;

    public interface Transport {
        void shutdown(GrpcStatus status);
    }
}
