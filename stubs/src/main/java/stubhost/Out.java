/*
 * Stand-in host (not part of the mod): the console output of the stand-in host.
 * Every line the host prints goes through here, so a test can read back what one
 * console line produced.
 */
package stubhost;

public final class Out {
    private static final StringBuilder CAPTURE = new StringBuilder();

    private Out() {
    }

    /** Prints one line to standard output and keeps it for {@link #drain()}. */
    public static synchronized void line(String text) {
        System.out.println(text);
        CAPTURE.append(text).append('\n');
    }

    /** Returns what was printed since the last call, and forgets it. */
    public static synchronized String drain() {
        String s = CAPTURE.toString();
        CAPTURE.setLength(0);
        return s;
    }
}
