/* Stand-in for Twitter Kit's TwitterConfig (not served here): what Twitter.initialize is given. */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    final TwitterAuthConfig twitterAuthConfig;
    final boolean debug;

    private TwitterConfig(TwitterAuthConfig twitterAuthConfig, boolean debug) {
        this.twitterAuthConfig = twitterAuthConfig;
        this.debug = debug;
    }

    public static class Builder {

        private TwitterAuthConfig twitterAuthConfig;
        private boolean debug;

        /**
         * The context is ignored here, while Twitter Kit's Builder throws on a null context.
         */
        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(twitterAuthConfig, debug);
        }
    }
}
