/*
 * Uncaught-exception handler that turns a crash into one stack-trace string with "<br />" line
 * breaks. It passes the string to CrashService in a Bundle nested inside an Intent, then ends the
 * process. The two key constants are package-private so CrashService can read the same nested
 * Bundle back.
 */
package com.dorvivia.game.core.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    static final String INTENT_BUNDLE = "intentBundle";
    static final String INTENT_ERROR = "intentError";

    private Context mContext;

    public CrashHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // A null throwable returns at once, so no service is started and the process is not killed
        // here.
        if (ex == null) {
            return;
        }
        try {
            Bundle parameters = new Bundle();

            //启动Service，处理错误信息
            Intent intent = new Intent(mContext, CrashService.class);
            parameters.putString(INTENT_ERROR, collectExceptionInfo(ex));
            intent.putExtra(INTENT_BUNDLE, parameters);
            mContext.startService(intent);
        } catch (Throwable e) {
        } finally {
            //结束进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 获取错误信息
     */
    private String collectExceptionInfo(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // The first call fills the report; this second one also prints the trace to standard error
        // for the log.
        ex.printStackTrace();
        Throwable cause = ex.getCause();
        // Walks the cause chain to its end, appending each cause's trace followed by a "<br />"
        // separator.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            printWriter.append("<br />");
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        String regex = "\\n";
        // Example: "x\n\tat a.b(C.java:5)" becomes "x<br />at a.b(C.java:5)", because newlines
        // turn into "<br />" and tabs are dropped.
        result = result.replaceAll(regex, "<br />");
        regex = "\\t";
        result = result.replaceAll(regex, "");
        return result;
    }

}
