/*
 * An Exception that is never thrown, only created so its stack trace can be read. Frame 0 is where
 * the DI was constructed, and higher indexes walk outward through the callers. The line methods
 * return -1 when there are no frames. The fun methods return "" only when the array is null.
 */
package com.garveria.permission.utils;

public class DI extends Exception {
    public DI() {
    }

    public int line() {
        StackTraceElement[] elements = this.getStackTrace();
        return elements != null && elements.length != 0 ? elements[0].getLineNumber() : -1;
    }

    public int line(int i) {
        StackTraceElement[] elements = this.getStackTrace();
        return elements != null && elements.length != 0 ? elements[i].getLineNumber() : -1;
    }

    public String fun() {
        StackTraceElement[] elements = this.getStackTrace();
        return elements == null ? "" : elements[0].getMethodName();
    }

    public String fun(int i) {
        StackTraceElement[] elements = this.getStackTrace();
        return elements == null ? "" : elements[i].getMethodName();
    }

    /**
     * Appends frames from endIndex-1 down to 0, so the outermost requested caller comes first and
     * the construction point last. Each entry starts on a new line as Class.method():(File:line).
     * For example, endIndex 3 with 10 frames appends frames 2, 1, 0. An endIndex above the frame
     * count is clamped to it, and 0 yields "".
     */
    public String funLog(int endIndex) {
        StackTraceElement[] elements = this.getStackTrace();
        if (elements == null) {
            return "";
        } else {
            if (endIndex > elements.length) {
                endIndex = elements.length;
            }

            StringBuilder stringBuilder = new StringBuilder();
            --endIndex;

            for (int i = endIndex; i >= 0; --i) {
                StackTraceElement element = elements[i];
                stringBuilder.append("\n");
                stringBuilder.append(element.getClassName());
                stringBuilder.append(".");
                stringBuilder.append(element.getMethodName());
                stringBuilder.append("()");
                stringBuilder.append(":(");
                stringBuilder.append(element.getFileName());
                stringBuilder.append(":");
                stringBuilder.append(element.getLineNumber());
                stringBuilder.append(")");
            }

            return stringBuilder.toString();
        }
    }
}
