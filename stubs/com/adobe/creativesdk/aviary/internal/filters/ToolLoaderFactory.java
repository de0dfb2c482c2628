package com.adobe.creativesdk.aviary.internal.filters;

/**
 * Stand-in for the Adobe image editor SDK's tool list (not available here).
 */
public final class ToolLoaderFactory {

    public enum Tools {
        ADJUST, BLEMISH, WHITEN, OVERLAYS, STICKERS, TEXT
    }
}
