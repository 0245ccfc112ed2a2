/*
 * Fetches a URL's body as one string with a plain GET and 3-second connect and read timeouts.
 * Before each fetch it resets the process-wide default HTTPS socket factory to a TLS context built
 * on the platform's default trust managers, so every HttpsURLConnection opened afterwards uses
 * that factory.
 */
package com.pelsatro.goddess.NetworkResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetworkGithubUtils {

    public static String getUrlContent(String urlStr) throws IOException {
        StringBuilder sb = new StringBuilder();

        trustAllSSL();

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine strips line terminators, so the returned text has all lines joined with no
            // separators; the reader uses the platform default charset.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }

    public static void trustAllSSL() {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            // 设置默认的 SSLSocketFactory
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // On failure the stack trace is printed and the previously installed default factory
            // stays in place.
            e.printStackTrace();
        }
    }
}
