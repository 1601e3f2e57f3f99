// Stand-in for Minecraft's ActionResult (class_1269): only what this project calls.
package net.minecraft;

public enum class_1269 {
    /** SUCCESS */ field_5812,
    /** CONSUME */ field_5813,
    /** PASS */ field_5811,
    /** FAIL */ field_5814
}
