// Stand-in for CameraX lifecycle (androidx.camera, not served here): there is no camera here, so
// the process-wide provider is handed out at once through an already completed future, and it
// has no use cases bound: unbindAll and shutdown find nothing to release.
package androidx.camera.lifecycle;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    /** The process's provider, in a future that has already completed. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // The context is not read here, unlike CameraX, whose getInstance uses it to initialise
        // the camera system, so its future may complete after the call returns.
        return new DoneFuture<>(INSTANCE);
    }

    /** Unbinds all use cases; with no camera none is ever bound. */
    public void unbindAll() {
    }

    /** Releases the provider; with no camera there is nothing to release. */
    public ListenableFuture<Void> shutdown() {
        return new DoneFuture<>(null);
    }

    /** A future completed with its value from the start. */
    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
