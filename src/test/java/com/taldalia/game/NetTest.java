/*
 * Checks two network pieces under Robolectric. ApiUrls.setBaseUrl derives every endpoint from one
 * base URL and picks the matching pay and common hosts for either a production or a test base.
 * TrustAllCertsManager validates a server chain against the issuers it reports as accepted, and
 * must refuse a certificate signed only by itself.
 */
package com.taldalia.game;

import static org.junit.Assert.*;

import com.taldalia.game.net.ApiUrls;
import com.taldalia.game.net.TrustAllCertsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

/** ApiUrls.setBaseUrl and TrustAllCertsManager. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    // base64 DER from keytool -genkeypair -keyalg EC -dname CN=self-signed
    private static final String SELF_SIGNED = "MIIBRjCB7KADAgECAgkAxPdaScNtmXUwCgYIKoZIzj0EAwIwFjEUMBIGA1UEAxML"
            + "c2VsZi1zaWduZWQwIBcNMjYxMjE4MTI1MzI2WhgPMjEyNjExMjQxMjUzMjZaMBYx"
            + "FDASBgNVBAMTC3NlbGYtc2lnbmVkMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE"
            + "UP891FRAf5kIKtUnlhLWh3zrgVBbeYt18SdpNt54BndOZCIEWwhT8gf4sFzqVFiC"
            + "X/qEun93p8jsWzmwSGh5PaMhMB8wHQYDVR0OBBYEFEFzl2nluOfG2gJjWr5rqYO9"
            + "kowDMAoGCCqGSM49BAMCA0kAMEYCIQD1MzunkA+RnpSosR0FEVPq8h7EuasWNJMI"
            + "IqIfKVvNhQIhAJ0pnbhhvB/xZ3iOpIjxyWZlgOhzg9fsBekYLM00aOUY";

    /**
     * The base also chooses the sibling hosts: a production base gives the production pay host,
     * and a test-api base gives the test-pay and test-common-api hosts; loginUrl is always the
     * given base plus account/login, and methodByUrl maps it to get.
     */
    @Test
    public void setBaseUrlPicksProductionOrTestHosts() {
        ApiUrls.setBaseUrl("https://api.sdk-platform.example/");
        assertEquals("https://api.sdk-platform.example/account/login", ApiUrls.loginUrl);
        assertEquals("get", ApiUrls.methodByUrl.get(ApiUrls.loginUrl));
        assertEquals("https://pay.sdk-platform.example/pay/init", ApiUrls.payInitUrl);
        ApiUrls.setBaseUrl("http://test-api.sdk-platform.example/");
        assertEquals("http://test-api.sdk-platform.example/account/login", ApiUrls.loginUrl);
        assertEquals("http://test-pay.sdk-platform.example/pay/init", ApiUrls.payInitUrl);
        assertEquals("http://test-common-api.sdk-platform.example/notice/isShow", ApiUrls.noticeIsShowUrl);
    }

    @Test
    public void trustManagerAcceptsTrustedRootAndRefusesSelfSigned() throws Exception {
        // The first accepted issuer forms a one-certificate chain that must pass; its key
        // algorithm is passed as the auth type.
        TrustAllCertsManager manager = new TrustAllCertsManager();
        X509Certificate root = manager.getAcceptedIssuers()[0];
        manager.checkServerTrusted(new X509Certificate[]{root}, root.getPublicKey().getAlgorithm());

        X509Certificate self = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(SELF_SIGNED)));
        // A self-signed certificate outside the accepted issuers must raise CertificateException;
        // reaching fail means it was trusted.
        try {
            manager.checkServerTrusted(new X509Certificate[]{self}, "EC");
            fail("self-signed trusted");
        } catch (CertificateException expected) {
        }
    }
}
