package com.adobe.creativesdk.aviary.internal.cds;

/**
 * Stand-in for the Adobe image editor SDK's content pack types (not available here).
 */
public final class Cds {

    public enum PackType {
        EFFECT, FRAME, STICKER, OVERLAY;

        /**
         * The type's name as the content service writes it.
         */
        public String a() {
            return name().toLowerCase();
        }
    }
}
