// Stand-in for Cobblemon's Priority: only what this project calls.
package com.cobblemon.mod.common.api;

public enum Priority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
