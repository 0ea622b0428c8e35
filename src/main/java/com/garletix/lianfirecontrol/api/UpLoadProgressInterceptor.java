/*
 * Swaps each request body for a wrapper that counts bytes as OkHttp writes them and reports the
 * running total, with the body's length, to the listener. Requests without a body pass through
 * untouched. Reports come on whatever thread writes the body.
 */
package com.garletix.lianfirecontrol.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports to the listener how many bytes of the request body have been written so far.
 */
public class UpLoadProgressInterceptor implements Interceptor {
    private UploadListener mUploadListener;

    public UpLoadProgressInterceptor(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        Request build = request.newBuilder()
                .method(request.method(), new ProgressRequestBody(request.body()))
                .build();
        return chain.proceed(build);
    }

    private class ProgressRequestBody extends RequestBody {
        private RequestBody mBody;

        ProgressRequestBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Forwarded so the sent length stays correct; an unknown length is -1, and the
            // listener then gets -1 as its total.
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long contentLength = contentLength();
            BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
                private long bytesWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    // Reports once per chunk, e.g. 8192 then 10000 for a 10000-byte body written
                    // in two chunks; a second writeTo starts again from 0 with a fresh counter.
                    mUploadListener.onRequestProgress(bytesWritten, contentLength);
                }
            });
            mBody.writeTo(bufferedSink);
            // Without this flush the last buffered bytes would not reach the sink or the counter,
            // and the final report would fall short of the length.
            bufferedSink.flush();
        }
    }
}
