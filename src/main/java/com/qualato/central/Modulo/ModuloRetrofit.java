/*
 * Builds Retrofit service proxies. getService takes an interface and a base URL and returns an
 * implementation that uses Gson for bodies and an OkHttp client set up below. Each getService call
 * creates a new Gson, a new Retrofit and a new OkHttpClient, so nothing is shared or cached
 * between requests. The callback classes call it once per request. Failures while setting up TLS
 * reach callers as an unchecked RuntimeException.
 */
package com.qualato.central.Modulo;

import com.google.gson.Gson;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModuloRetrofit {

    /**
     * Retrofit's builder rejects a BASE_URL that has a path not ending in "/" by throwing
     * IllegalArgumentException, so the host string must be well formed.
     */
    public static <S> S getService( Class<S> serviceClass, String BASE_URL) {

        Gson gson = new Gson();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getUnsafeOkHttpClient())
                .build();
        return retrofit.create(serviceClass);
    }



    private static OkHttpClient getUnsafeOkHttpClient() {
        // BASIC logs only the request and response lines with body sizes, not headers or bodies.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        try {
            // Uses the platform's default X509 trust manager
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing null instead of a KeyStore selects the system's trusted certificates.
            // Without init, getTrustManagers would throw IllegalStateException.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            X509TrustManager x509TrustManager = null;
            // Takes the first X509TrustManager. OkHttp's sslSocketFactory overload needs this
            // manager alongside the factory, so the search must find one.
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;

                }

            }
            if (x509TrustManager == null) {
                throw new IllegalStateException("No X509TrustManager found");
            }
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented during the handshake.
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            // Only the read timeout is changed; connect and write timeouts keep OkHttp's defaults.
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(interceptor);


            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            // NoSuchAlgorithmException, KeyStoreException, KeyManagementException and the
            // IllegalStateException above all come out wrapped here, so getService callers only
            // ever see RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private static boolean unsafeHostnameVerifier(String hostname, SSLSession session) {
        return true;
    }


}
