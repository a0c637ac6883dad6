package com.zensalio.voicerecorder2.sync

import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.OkHttp3Requestor
import okhttp3.Request
import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The Dropbox server the app's Dropbox client talks to. Unset, that is Dropbox's own, through the
 * SDK's defaults. The system property "dropbox.server" ("host:port") points the client at another
 * server, such as the local replacement in stubs/dropboxserver; the PEM file named by
 * "dropbox.server.certificate" is then the one certificate the client trusts.
 */
object DropboxServerSetting {
    private val server: String? get() = System.getProperty("dropbox.server")

    /** The SDK builds "https://<host>/<path>" URLs from this host; the requestor adds the port. */
    fun host(): DbxHost {
        val address = server ?: return DbxHost.DEFAULT
        val name = address.substringBeforeLast(':')
        return DbxHost(name, name, name, name)
    }

    fun configure(builder: DbxRequestConfig.Builder): DbxRequestConfig.Builder {
        val address = server ?: return builder
        val port = address.substringAfterLast(':').toInt()
        val certificate = File(System.getProperty("dropbox.server.certificate")!!).inputStream().use {
            CertificateFactory.getInstance("X.509").generateCertificate(it)
        }
        val trusted = KeyStore.getInstance("PKCS12")
        trusted.load(null, null)
        trusted.setCertificateEntry("dropbox.server", certificate)
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagers.init(trusted)
        val trustManager = trustManagers.trustManagers.first() as X509TrustManager
        val tls = SSLContext.getInstance("TLS")
        tls.init(null, arrayOf(trustManager), null)
        val client = OkHttp3Requestor.defaultOkHttpClientBuilder()
            .sslSocketFactory(tls.socketFactory, trustManager)
            .build()
        return builder.withHttpRequestor(object : OkHttp3Requestor(client) {
            override fun configureRequest(request: Request.Builder) {
                request.url(request.build().url.newBuilder().port(port).build())
            }
        })
    }
}
