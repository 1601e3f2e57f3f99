// Stand-in for Brigadier's Message: only what this project calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
