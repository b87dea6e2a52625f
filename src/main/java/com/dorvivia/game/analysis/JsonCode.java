/*
 * Reads the code and message fields from a JSON response. A missing code defaults to -1, so
 * success is false, and a non-numeric code makes parseInt throw.
 */
package com.dorvivia.game.analysis;

import com.dorvivia.game.jackson.Jackson;

public class JsonCode extends Jackson
{
        private final int CODE_UNKNOWN = -1;
        private final int CODE_SUCCESS = 0; // 无错误

        public boolean success()
        {
                return Integer.parseInt(get("-1", "code")) == CODE_SUCCESS;
        }

        public String message()
        {
                return get("unknown error", "message");
        }

        public int code()
        {
                return Integer.parseInt(get("-1", "code"));
        }
}
