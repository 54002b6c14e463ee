package com.vivo.unionsdk;

public class ActivityFilter {
    /**
     * SDK and service pages live under com.vivo.; everything else belongs to the game.
     */
    public static boolean isGameActivity(String className) {
        // Null is not a game activity. The trailing dot matters: com.vivox.Main counts as a game
        // page.
        return className != null && !className.startsWith("com.vivo.");
    }
}
