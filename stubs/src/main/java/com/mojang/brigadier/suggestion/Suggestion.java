// Stand-in for Brigadier's Suggestion: only what this project calls.
package com.mojang.brigadier.suggestion;

/** Replace input[start, end) with text. */
public class Suggestion implements Comparable<Suggestion> {
    private final int start;
    private final int end;
    private final String text;

    public Suggestion(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public String getText() { return text; }
    public int getStart() { return start; }
    public int getEnd() { return end; }

    public String apply(String input) { return input.substring(0, start) + text + input.substring(end); }

    /**
     * Ignores case, unlike Brigadier, whose compareTo is case-sensitive and which offers
     * compareToIgnoreCase as a separate method.
     */
    @Override public int compareTo(Suggestion o) { return text.compareToIgnoreCase(o.text); }

    @Override public boolean equals(Object o) {
        return o instanceof Suggestion s && s.start == start && s.end == end && s.text.equals(text);
    }

    @Override public int hashCode() { return text.hashCode() * 31 + start; }

    @Override public String toString() { return text; }
}
