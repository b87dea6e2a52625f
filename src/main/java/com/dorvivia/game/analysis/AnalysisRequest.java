package com.dorvivia.game.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.dorvivia.game.compat.MetaCompat;
import com.dorvivia.game.request.RequestMap;
import com.dorvivia.game.util.Md5;

public class AnalysisRequest extends RequestMap
{
        public AnalysisRequest(String function)
        {
                super(function);
        }

        @Override
        protected void sign(String text)
        {
                super.sign(text);
                // Sign is the MD5 of the text followed by a fixed salt; no header is added if the
                // hash is empty.
                String sign = baseSign(text);
                if (!TextUtils.isEmpty(sign)) {
                        putHeader("Sign", sign);
                }
        }

        @Override
        protected void device(Context context)
        {
                super.device(context);
                // Missing meta-data leaves the pkgid header out, as putHeader drops empty values.
                putHeader("pkgid", MetaCompat.MetaData.get(AnalysisHttp.PKG_ID, ""));
        }

        public String baseSign(String text)
        {
                return Md5.md5(text + "YOUR_SIGN_SALT");
        }
}
