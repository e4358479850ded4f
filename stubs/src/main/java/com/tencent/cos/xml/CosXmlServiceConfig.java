// Stand-in for Tencent COS: service settings; the stand-in sends every request to the system property cos.endpoint.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static class Builder {
        /** Region and scheme are part of cos.endpoint, so both are accepted and not used. */
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
