// Stand-in for Minecraft's Style (class_2583): only what this project calls.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false, false);

    private final class_5251 color;
    private final boolean bold, italic, underlined, strikethrough, obfuscated;

    private class_2583(class_5251 color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** withColor(TextColor) */
    public class_2583 method_27703(class_5251 c) {
        return new class_2583(c, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withColor(int rgb) */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    /** withColor(Formatting) */
    public class_2583 method_10977(class_124 f) {
        return method_27703(f == null ? null : class_5251.method_27718(f));
    }

    /** withFormatting: a color sets the color, BOLD sets bold */
    public class_2583 method_27706(class_124 f) {
        // Only colors and BOLD take effect, and codes such as ITALIC or RESET give this style back
        // unchanged, unlike Minecraft, which applies each of them and turns RESET into the empty
        // style.
        if (f.method_543()) {
            return method_10977(f);
        }
        return f == class_124.field_1067 ? method_10982(true) : this;
    }

    /** withBold */
    public class_2583 method_10982(Boolean b) {
        // Null turns into false here, unlike Minecraft, where null leaves bold unset so that it is
        // inherited from the parent text.
        return new class_2583(color, Boolean.TRUE.equals(b), italic, underlined, strikethrough, obfuscated);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean b) {
        return new class_2583(color, bold, Boolean.TRUE.equals(b), underlined, strikethrough, obfuscated);
    }

    /** withUnderline */
    public class_2583 method_30938(Boolean b) {
        return new class_2583(color, bold, italic, Boolean.TRUE.equals(b), strikethrough, obfuscated);
    }

    /** withStrikethrough */
    public class_2583 method_36140(Boolean b) {
        return new class_2583(color, bold, italic, underlined, Boolean.TRUE.equals(b), obfuscated);
    }

    /** withObfuscated */
    public class_2583 method_36141(Boolean b) {
        return new class_2583(color, bold, italic, underlined, strikethrough, Boolean.TRUE.equals(b));
    }

    /** getColor (null when unset) */
    public class_5251 method_10973() {
        return color;
    }

    public boolean method_10984() { return bold; }

    public boolean method_10966() { return italic; }

    public boolean method_10965() { return underlined; }

    public boolean method_10986() { return strikethrough; }

    public boolean method_10987() { return obfuscated; }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && java.util.Objects.equals(color, s.color) && bold == s.bold && italic == s.italic
            && underlined == s.underlined && strikethrough == s.strikethrough && obfuscated == s.obfuscated;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
            + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
