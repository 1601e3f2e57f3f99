// Stand-in for Minecraft's SoundCategory (class_3419): only what this project calls.
package net.minecraft;

public enum class_3419 {
    /** PLAYERS */
    field_15248("players");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    /** getName */
    public String method_14840() {
        return name;
    }
}
