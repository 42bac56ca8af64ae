/*
 * Builds and caches one Retrofit instance over an OkHttpClient with timeouts, optional TLS
 * settings and three interceptors. The nested Builder collects settings with defaults and passes
 * them all to the constructor. getRetrofit assembles the client on its first call and returns the
 * same Retrofit on every later call. For HTTPS, createSSLSocketFactory2 fills the trustManager
 * field from the platform's default trust store, and the client builder pairs that manager with
 * the socket factory. createSSLSocketFactory builds a factory from a BKS keystore held in a raw
 * resource instead.
 */
package cn.rallevex.scaffold.retrofit;

import android.content.Context;

import cn.rallevex.scaffold.dns.HttpDNSInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit请求的封装
 */

public class RetrofitHelper {
    private final String baseUrl;
    private final int connectTimeout;
    private final int readTimeout;
    private final int catchSpace;
    private final String cachePathName;
    private final boolean httpsFlag;
    private final int certRes;
    private final String certPassword;
    /**
     * Filled by createSSLSocketFactory2 and kept for later calls; OkHttp takes it together with
     * the socket factory.
     */
    private X509TrustManager trustManager;
    /**
     * Built once by getRetrofit; the settings above are read only at that moment.
     */
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient = null;

    public static final class Builder {
        private String baseUrl = "";
        /**
         * Both timeouts are seconds, since getRetrofit applies them with TimeUnit.SECONDS.
         */
        private int connectTimeout = 30;
        private int readTimeout = 30;
        /**
         * Default cache size is 20 * 1024 * 1024 = 20,971,520 bytes.
         */
        private int catchSpace = 20 * 1024 * 1024;
        private String cachePathName = "HttpCache";
        private boolean httpsFlag = false;
        private int certRes = -1;
        private String certPassword = "";

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setCatchSpace(int catchSpace) {
            this.catchSpace = catchSpace;
            return this;
        }

        public Builder setCachePathName(String cachePathName) {
            this.cachePathName = cachePathName;
            return this;
        }

        public Builder setHttpsFlag(boolean httpsFlag) {
            this.httpsFlag = httpsFlag;
            return this;
        }

        public Builder setCertPassword(String certPassword) {
            this.certPassword = certPassword;
            return this;
        }

        public Builder setCertRes(int certRes) {
            this.certRes = certRes;
            return this;
        }

        public RetrofitHelper build() {
            return new RetrofitHelper(baseUrl, connectTimeout, readTimeout, catchSpace, cachePathName, httpsFlag,
                    certRes, certPassword);
        }
    }

    public RetrofitHelper(String baseUrl, int connectTimeout, int readTimeout, int catchSpace, String cachePathName,
                          boolean httpsFlag, int certRes, String certPassword) {
        super();
        this.baseUrl = baseUrl;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.catchSpace = catchSpace;
        this.cachePathName = cachePathName;
        this.httpsFlag = httpsFlag;
        this.certRes = certRes;
        this.certPassword = certPassword;
    }

    /**
     * Only the first call builds anything: its context goes into CookiesInterceptor, and later
     * calls return the cached Retrofit and ignore their context argument.
     */
    protected Retrofit getRetrofit(Context context) {
        if (null == mRetrofit) {
            if (httpsFlag) {

                SSLSocketFactory sslSocketFactory = null;

                try {
                    // Must run before the client builder reads trustManager, because this call is
                    // what sets that field.
                    sslSocketFactory = createSSLSocketFactory2();
                } catch (Exception e) {

                }

                if (sslSocketFactory != null)
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HttpMockInterceptor())
                            .addNetworkInterceptor(new CookiesInterceptor(context))
                            .addInterceptor(new HttpDNSInterceptor())
                            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                            .readTimeout(readTimeout, TimeUnit.SECONDS)
                            .sslSocketFactory(sslSocketFactory, trustManager)
                            .build();

            } else {

                // Application interceptors run in the order added, so HttpMockInterceptor sees and
                // may rewrite the request before HttpDNSInterceptor; CookiesInterceptor is a
                // network interceptor and runs after both, once per network request.
                mOkHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new HttpMockInterceptor())
                        .addNetworkInterceptor(new CookiesInterceptor(context))
                        .addInterceptor(new HttpDNSInterceptor())
                        .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                        .readTimeout(readTimeout, TimeUnit.SECONDS)
                        .build();

            }


            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 读取本地证书  创建信任管理器Factory
     *
     * @param context
     * @param serverCert 证书的Raw 地址
     * @param password   证书密码
     * @return
     * @throws CertificateException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     * @throws KeyStoreException
     * @throws KeyManagementException
     */
    private SSLSocketFactory createSSLSocketFactory(Context context, int serverCert, String password)
            throws CertificateException, NoSuchAlgorithmException,
            IOException, KeyStoreException, KeyManagementException {

        // Opens the keystore from a raw resource id; the stream must hold a BKS keystore matching
        // password, or load throws.
        InputStream cerInput = context.getResources().openRawResource(serverCert);
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(cerInput, password.toCharArray());
        //通过密码管理工厂得到TrustManagerFactory(信任管理器工厂)
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        //通过证书库得到信任管理器工厂（里面有证书信息）
        trustManagerFactory.init(keyStore);

        //获取TLS安全协议
        SSLContext sslContext = SSLContext.getInstance("TLS");
        //初始化信任管理器（传入信任管理器工厂）,密钥管理器（传null）,随机数（SecureRandom）
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        //通过认证管理器得到sslSocket工厂
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return sslSocketFactory;
    }

    private SSLSocketFactory createSSLSocketFactory2()
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        if (null == trustManager) {
            //使用系统默认的信任管理器校验服务端证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // Keeps the first X509TrustManager found, since OkHttp's sslSocketFactory overload
            // takes exactly one.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            // Without an X509 manager there is nothing to pass to OkHttp, so creation fails here.
            if (null == trustManager) {
                throw new KeyManagementException("No X509TrustManager available");
            }
        }
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // No key managers are given, so the client presents no certificate of its own during the
        // handshake.
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return sslSocketFactory;
    }
}
