/*
 * Advances the word fields of a shared CipherState through one fixed, straight-line run of bitwise
 * AND, AND-NOT, OR and XOR assignments, with no loops, branches or calls, so every call runs the
 * same steps in the same order. Fields play two roles: many are overwritten as scratch before
 * being read, while others are updated as x = expr ^ x, or combined with their own old value
 * inside a mask, so what they held before the call carries into the result. Scratch fields are
 * reused many times, so each read depends on exactly which earlier assignment last wrote that
 * field, and swapping two lines can change the outcome. The class is reached through the
 * BlockProcessor interface and holds nothing of its own beyond the CipherState reference.
 */
package unnamed;

/**
 * Advances one CipherState each time process is called. The byte arrays passed to
 * process play no part in the update. w15, w39, w63, w134, w11, w41, w132, w53 and w164 are
 * only read in this class, so within one call they have the same value at every use.
 */
final class StateUpdater implements BlockProcessor {
    /**
     * Set once in the constructor and never reassigned, so every call to process reads and writes
     * the same CipherState object.
     */
    private CipherState state;

    /**
     * The reference is stored as given, with no copy and no null check. Updates are seen by every
     * other holder of the same CipherState, and a null argument fails with a NullPointerException
     * only at the first field read in process.
     */
    StateUpdater(CipherState cipherState) {
        state = cipherState;
    }

    // Mixes the shared state words in place; the buffers are not read or written.
    @Override
    public final void process(byte[] input, byte[] output) {
        // w83 becomes w140 ^ (w164 & ~(w81 ^ w83)); with 4-bit samples w81=1100, w83=1010,
        // w164=1111 and w140=0011 the steps give 0110, then 1001, then 1010. The result must reach
        // w31 before w83 is reused on the line after that.
        state.w83 = state.w81 ^ state.w83;
        state.w83 = state.w164 & ~state.w83;
        state.w83 = state.w140 ^ state.w83;
        // Every later read of w31 in this call sees this new value rather than the one held on
        // entry, since w31 is not written again.
        state.w31 = state.w83 ^ state.w31;
        // w83 is reused as w15 | w31 and then left untouched until the step that XORs w178 into it
        // far below, so that XOR sees exactly this value.
        state.w83 = state.w15 | state.w31;
        // w140 here is w63 | w31; it is read by the two steps that build w153 and w178 and is
        // overwritten only after the second of them.
        state.w140 = state.w63 | state.w31;
        state.w81 = state.w31 & state.w63;
        state.w18 = state.w39 & state.w81;
        // w155 (w63 ^ w31) feeds the w153, w48, w160, w95 and w181 steps before it is replaced by
        // w63 ^ (w39 & w31) further down.
        state.w155 = state.w63 ^ state.w31;
        state.w153 = state.w39 & ~state.w155;
        state.w153 = state.w140 ^ state.w153;
        // The two steps compute w155 ^ (w39 & w155), which equals w155 & ~w39; for w155=1100 and
        // w39=1010 the AND is 1000 and the XOR leaves 0100.
        state.w48 = state.w39 & state.w155;
        state.w48 = state.w155 ^ state.w48;
        state.w160 = state.w39 & ~state.w155;
        state.w95 = state.w155 ^ state.w39;
        state.w58 = state.w39 & ~state.w31;
        state.w178 = state.w39 & state.w31;
        state.w178 = state.w140 ^ state.w178;
        state.w140 = state.w39 & state.w31;
        state.w140 = state.w81 ^ state.w140;
        // w81 now holds w31 & w15 and is not written again until it serves as the mask in w7 &
        // ~w81 just after w7 is updated.
        state.w81 = state.w31 & state.w15;
        // w179 is w63 & ~w31, so w181 two lines down reduces to w63 | w31: the bits cleared by the
        // mask are exactly the ones the OR puts back.
        state.w179 = state.w63 & ~state.w31;
        state.w180 = state.w39 & ~state.w179;
        state.w181 = state.w179 | state.w31;
        state.w182 = state.w39 & state.w181;
        state.w182 = state.w179 ^ state.w182;
        // w147 keeps its earlier value and takes in w181 by XOR, so its result depends on what it
        // held before this call.
        state.w147 = state.w181 ^ state.w147;
        state.w181 = state.w39 & state.w181;
        state.w181 = state.w155 ^ state.w181;
        // With w179 unchanged since it was computed, this value equals the w180 formed a few lines
        // above; w180 is then altered by an XOR, so the two no longer match afterwards.
        state.w179 = state.w39 & ~state.w179;
        state.w155 = state.w39 & state.w31;
        state.w155 = state.w63 ^ state.w155;
        state.w183 = state.w39 & ~state.w31;
        // w184 is w31 & ~w63, so w185 on the next line works out to w31 & w63; for w31=1100 and
        // w63=1010, w184 is 0100 and w185 is 1100 & 1011 = 1000.
        state.w184 = state.w31 & ~state.w63;
        state.w185 = state.w31 & ~state.w184;
        state.w180 = state.w185 ^ state.w180;
        state.w85 = state.w185 ^ state.w85;
        state.w185 = state.w39 & ~state.w184;
        state.w185 = state.w184 ^ state.w185;
        state.w183 = state.w184 ^ state.w183;
        state.w186 = state.w39 & ~state.w184;
        state.w186 = state.w31 ^ state.w186;
        state.w187 = state.w184 ^ state.w39;
        // w24 is read here before its own update much later in this call, so this step uses the
        // w24 left by the previous call or its starting value.
        state.w145 = state.w24 ^ state.w145;
        // w188 is built from w145, w149, w62, w40 and w170 and is consumed only by the XOR into
        // w107; w107 is then XORed into w37, so w37 reflects this chain in the same call.
        state.w188 = state.w145 & state.w149;
        state.w188 = state.w62 ^ state.w188;
        state.w188 = state.w40 & ~state.w188;
        state.w188 = state.w170 ^ state.w188;
        state.w107 = state.w188 ^ state.w107;
        state.w37 = state.w107 ^ state.w37;
        state.w120 = state.w145 ^ state.w120;
        state.w120 = state.w40 & ~state.w120;
        state.w120 = state.w77 ^ state.w120;
        // w32 here is still its value from before this call; it is updated only after the long
        // block that builds w183 below.
        state.w120 = state.w120 & ~state.w32;
        state.w25 = state.w145 ^ state.w25;
        state.w103 = state.w25 ^ state.w103;
        state.w120 = state.w103 ^ state.w120;
        state.w89 = state.w120 ^ state.w89;
        // w0 and w129 are both read at their entry values here; w0 then feeds the w169, w19 and
        // w71 chains before it is overwritten later as scratch.
        state.w0 = state.w0 & ~state.w129;
        state.w169 = state.w0 ^ state.w169;
        state.w109 = state.w169 ^ state.w109;
        state.w109 = state.w75 & ~state.w109;
        state.w109 = state.w16 ^ state.w109;
        // First of two updates to w42 in this call; every read of w42 between here and the second
        // update, which XORs in w74, sees this value.
        state.w42 = state.w109 ^ state.w42;
        // w109 is free to reuse because its last read was the line above; it now holds w152 ^ w42
        // and is consumed in the w166 chain.
        state.w109 = state.w152 ^ state.w42;
        // From here several fields, among them w80, w141, w144, w78, w27 and w165, are combined
        // with w42 using their own entry value, for example w42 & ~w80, so what they held before
        // the call shapes the new value.
        state.w80 = state.w42 & ~state.w80;
        state.w141 = state.w42 & state.w141;
        state.w141 = state.w151 ^ state.w141;
        state.w141 = state.w26 & ~state.w141;
        state.w151 = state.w42 & ~state.w34;
        state.w151 = state.w13 ^ state.w151;
        state.w151 = state.w26 & state.w151;
        state.w13 = state.w42 & state.w50;
        state.w13 = state.w59 ^ state.w13;
        state.w144 = state.w42 & state.w144;
        state.w144 = state.w26 & state.w144;
        state.w144 = state.w80 ^ state.w144;
        state.w144 = state.w124 | state.w144;
        state.w78 = state.w42 & state.w78;
        state.w78 = state.w138 ^ state.w78;
        state.w27 = state.w42 & state.w27;
        state.w27 = state.w26 & ~state.w27;
        state.w165 = state.w42 & ~state.w165;
        state.w165 = state.w152 ^ state.w165;
        state.w165 = state.w26 & ~state.w165;
        state.w165 = state.w78 ^ state.w165;
        state.w165 = state.w124 | state.w165;
        state.w52 = state.w42 & ~state.w52;
        state.w52 = state.w137 ^ state.w52;
        state.w141 = state.w52 ^ state.w141;
        state.w165 = state.w141 ^ state.w165;
        // w7 takes in the w165 chain; the lines after derive masks of w7 and w37: w165 = w7 &
        // ~w37, w141 = w37 | w7, w137 = w7 & w37 and w78 = w37 & ~w7.
        state.w7 = state.w165 ^ state.w7;
        state.w81 = state.w7 & ~state.w81;
        state.w165 = state.w7 & ~state.w37;
        state.w141 = state.w37 | state.w7;
        // w141 & ~w37 equals w7 & ~w37, the same value as w165 two lines above; with w7=1100 and
        // w37=1010, w141 is 1110 and the result is 0100.
        state.w52 = state.w141 & ~state.w37;
        state.w137 = state.w7 & state.w37;
        state.w78 = state.w37 & ~state.w7;
        state.w79 = state.w42 & state.w79;
        state.w79 = state.w106 ^ state.w79;
        state.w151 = state.w79 ^ state.w151;
        state.w151 = state.w124 | state.w151;
        state.w110 = state.w42 & ~state.w110;
        state.w110 = state.w116 ^ state.w110;
        state.w110 = state.w26 & state.w110;
        state.w110 = state.w13 ^ state.w110;
        state.w151 = state.w110 ^ state.w151;
        // w47 takes in the w151 chain and w85 is then masked by it; w85 here is the value from the
        // step near the top that XORed w185 into it.
        state.w47 = state.w151 ^ state.w47;
        state.w85 = state.w47 & ~state.w85;
        state.w166 = state.w42 & state.w166;
        state.w166 = state.w35 ^ state.w166;
        state.w166 = state.w26 & state.w166;
        state.w166 = state.w109 ^ state.w166;
        state.w142 = state.w42 & ~state.w142;
        state.w142 = state.w118 ^ state.w142;
        state.w73 = state.w42 & ~state.w73;
        state.w73 = state.w69 ^ state.w73;
        state.w73 = state.w26 & ~state.w73;
        state.w73 = state.w142 ^ state.w73;
        state.w73 = state.w73 & ~state.w124;
        state.w73 = state.w166 ^ state.w73;
        // w161 takes in the w73 chain; w73 is immediately reused to hold w161 | w134, which is
        // XORed into w73 again after w117 is updated.
        state.w161 = state.w73 ^ state.w161;
        state.w73 = state.w161 | state.w134;
        // w3 starts from its own entry value, masked by ~w42, before w138 is XORed in; w138 has
        // not yet been overwritten at this point.
        state.w3 = state.w3 & ~state.w42;
        state.w3 = state.w138 ^ state.w3;
        state.w27 = state.w3 ^ state.w27;
        state.w144 = state.w27 ^ state.w144;
        // w21 takes in the w144 chain; the new w21 is read once more when w165 is rebuilt from w21
        // & ~w29.
        state.w21 = state.w144 ^ state.w21;
        state.w19 = state.w19 & ~state.w0;
        state.w19 = state.w117 & ~state.w19;
        state.w19 = state.w131 ^ state.w19;
        state.w128 = state.w19 ^ state.w128;
        // First of two updates to w38; the long run of steps below masks or ORs with this value.
        state.w38 = state.w128 ^ state.w38;
        state.w128 = state.w38 & ~state.w66;
        state.w128 = state.w43 ^ state.w128;
        // Order matters: w19 reads w128 before the next line overwrites w128 with w54 | w128.
        state.w19 = state.w128 & ~state.w54;
        state.w128 = state.w54 | state.w128;
        // w131 (w157 ^ w38) feeds w144, w111 and w68 before being replaced by w125 ^ (w38 &
        // ~w164).
        state.w131 = state.w157 ^ state.w38;
        state.w144 = state.w131 & ~state.w54;
        state.w111 = state.w131 ^ state.w111;
        state.w27 = state.w125 ^ state.w38;
        state.w27 = state.w27 & ~state.w54;
        state.w3 = state.w38 & state.w164;
        state.w3 = state.w43 ^ state.w3;
        // w88, w143, w90, w150 and w57 each begin from their entry value ORed with w38, so each
        // carries earlier state into its chain.
        state.w88 = state.w88 | state.w38;
        state.w88 = state.w17 ^ state.w88;
        state.w143 = state.w38 | state.w143;
        state.w143 = state.w104 ^ state.w143;
        state.w143 = state.w132 | state.w143;
        state.w104 = state.w57 ^ state.w38;
        state.w100 = state.w104 ^ state.w100;
        state.w104 = state.w38 & ~state.w164;
        state.w104 = state.w157 ^ state.w104;
        state.w90 = state.w90 | state.w38;
        state.w90 = state.w96 ^ state.w90;
        // w68 is still its entry value here and in the w96 step; it becomes scratch only further
        // down, where it is rebuilt from w38 & ~w30.
        state.w17 = state.w68 | state.w38;
        state.w17 = state.w132 | state.w17;
        state.w138 = state.w38 & state.w43;
        state.w166 = state.w138 & ~state.w54;
        state.w142 = state.w38 & state.w30;
        state.w142 = state.w30 ^ state.w142;
        state.w144 = state.w142 ^ state.w144;
        state.w142 = state.w38 & ~state.w91;
        state.w142 = state.w43 ^ state.w142;
        state.w19 = state.w142 ^ state.w19;
        state.w19 = state.w76 | state.w19;
        state.w146 = state.w38 & state.w146;
        state.w146 = state.w126 ^ state.w146;
        state.w142 = state.w133 & ~state.w38;
        state.w142 = state.w92 ^ state.w142;
        state.w142 = state.w142 & ~state.w132;
        state.w142 = state.w113 ^ state.w142;
        state.w142 = state.w56 & ~state.w142;
        state.w142 = state.w100 ^ state.w142;
        // w112 takes in the w142 chain, and later steps use the new w112 as a mask when building
        // w73, w56, w182, w173, w142, w95 and w148.
        state.w112 = state.w142 ^ state.w112;
        state.w142 = state.w38 & state.w30;
        state.w142 = state.w142 & ~state.w54;
        state.w100 = state.w38 & ~state.w30;
        state.w100 = state.w43 ^ state.w100;
        state.w100 = state.w100 & ~state.w54;
        state.w100 = state.w104 ^ state.w100;
        state.w100 = state.w100 & ~state.w76;
        state.w100 = state.w3 ^ state.w100;
        state.w100 = state.w46 | state.w100;
        state.w3 = state.w38 & state.w126;
        state.w17 = state.w3 ^ state.w17;
        state.w17 = state.w56 & state.w17;
        state.w3 = state.w38 & ~state.w164;
        state.w3 = state.w139 ^ state.w3;
        state.w104 = state.w54 | state.w3;
        state.w142 = state.w3 ^ state.w142;
        state.w150 = state.w150 | state.w38;
        state.w150 = state.w87 ^ state.w150;
        state.w150 = state.w150 & ~state.w132;
        state.w150 = state.w88 ^ state.w150;
        state.w88 = state.w38 & state.w164;
        state.w88 = state.w139 ^ state.w88;
        state.w27 = state.w88 ^ state.w27;
        state.w27 = state.w76 | state.w27;
        state.w27 = state.w144 ^ state.w27;
        state.w27 = state.w27 | state.w46;
        state.w144 = state.w38 & state.w157;
        state.w144 = state.w139 ^ state.w144;
        state.w65 = state.w38 & state.w65;
        state.w65 = state.w70 ^ state.w65;
        state.w143 = state.w65 ^ state.w143;
        state.w65 = state.w38 & ~state.w139;
        state.w65 = state.w157 ^ state.w65;
        state.w148 = state.w65 ^ state.w148;
        state.w166 = state.w65 ^ state.w166;
        state.w166 = state.w166 & ~state.w76;
        state.w57 = state.w57 | state.w38;
        state.w57 = state.w70 ^ state.w57;
        state.w57 = state.w132 | state.w57;
        state.w57 = state.w90 ^ state.w57;
        state.w57 = state.w56 & state.w57;
        state.w57 = state.w143 ^ state.w57;
        // w51 takes in the w57 chain; w57 is then reused as scratch for w38 & w30 straight after.
        state.w51 = state.w57 ^ state.w51;
        state.w57 = state.w38 & state.w30;
        state.w57 = state.w91 ^ state.w57;
        state.w91 = state.w54 & ~state.w57;
        state.w91 = state.w65 ^ state.w91;
        state.w91 = state.w91 & ~state.w76;
        state.w91 = state.w142 ^ state.w91;
        state.w91 = state.w46 | state.w91;
        state.w57 = state.w54 | state.w57;
        state.w57 = state.w138 ^ state.w57;
        state.w57 = state.w76 | state.w57;
        state.w57 = state.w148 ^ state.w57;
        state.w57 = state.w57 & ~state.w46;
        state.w148 = state.w38 & ~state.w66;
        state.w148 = state.w54 | state.w148;
        state.w148 = state.w144 ^ state.w148;
        state.w19 = state.w148 ^ state.w19;
        state.w100 = state.w19 ^ state.w100;
        // w9 takes in the w100 chain; the lines that follow rebuild w100, w19, w148, w144, w138
        // and w142 from w9, w134 and w63.
        state.w9 = state.w100 ^ state.w9;
        state.w100 = state.w9 ^ state.w134;
        state.w19 = state.w100 & ~state.w63;
        // w148 and w138 get the same value, w134 & ~w9, and then go separate ways: w148 is later
        // XORed with w115 & ~w63, while w138 becomes w115 ^ w138.
        state.w148 = state.w134 & ~state.w9;
        state.w144 = state.w148 & state.w63;
        state.w138 = state.w134 & ~state.w9;
        // w9 ^ (w134 & w9) reduces to w9 & ~w134; with w9=1100 and w134=1010 the AND is 1000 and
        // the XOR leaves 0100.
        state.w142 = state.w134 & state.w9;
        state.w142 = state.w9 ^ state.w142;
        state.w19 = state.w142 ^ state.w19;
        state.w19 = state.w89 & ~state.w19;
        state.w133 = state.w38 & ~state.w133;
        state.w133 = state.w126 ^ state.w133;
        state.w133 = state.w132 | state.w133;
        state.w133 = state.w146 ^ state.w133;
        state.w133 = state.w56 & ~state.w133;
        state.w133 = state.w150 ^ state.w133;
        // w55 takes in the w133 chain; the block below combines the new w55 with w47 and w89 to
        // build w140, w85, w58, w187, w184, w182 and w183.
        state.w55 = state.w133 ^ state.w55;
        state.w140 = state.w140 & state.w55;
        state.w140 = state.w153 ^ state.w140;
        state.w140 = state.w47 & ~state.w140;
        state.w179 = state.w55 | state.w179;
        state.w179 = state.w153 ^ state.w179;
        state.w85 = state.w179 ^ state.w85;
        state.w58 = state.w58 & ~state.w55;
        state.w58 = state.w147 ^ state.w58;
        state.w58 = state.w47 & state.w58;
        state.w179 = state.w180 & state.w55;
        state.w179 = state.w160 ^ state.w179;
        state.w140 = state.w179 ^ state.w140;
        state.w140 = state.w89 & ~state.w140;
        state.w140 = state.w85 ^ state.w140;
        // w86 takes in the w140 chain, and the new w86 serves later as the mask in the w119, w131,
        // w83, w172, w173, w6 and w58 steps.
        state.w86 = state.w140 ^ state.w86;
        state.w140 = state.w55 & state.w147;
        state.w140 = state.w63 ^ state.w140;
        state.w187 = state.w55 & ~state.w187;
        state.w187 = state.w8 ^ state.w187;
        state.w187 = state.w47 & ~state.w187;
        state.w184 = state.w184 & state.w55;
        state.w184 = state.w182 ^ state.w184;
        state.w184 = state.w47 & ~state.w184;
        state.w184 = state.w140 ^ state.w184;
        state.w140 = state.w183 & state.w55;
        state.w140 = state.w185 ^ state.w140;
        state.w140 = state.w47 & state.w140;
        state.w185 = state.w55 | state.w63;
        state.w185 = state.w95 ^ state.w185;
        state.w182 = state.w55 & ~state.w95;
        state.w182 = state.w155 ^ state.w182;
        state.w182 = state.w47 & state.w182;
        state.w182 = state.w185 ^ state.w182;
        state.w186 = state.w186 & ~state.w55;
        state.w186 = state.w147 ^ state.w186;
        state.w180 = state.w55 & ~state.w180;
        state.w180 = state.w63 ^ state.w180;
        state.w187 = state.w180 ^ state.w187;
        state.w187 = state.w89 & ~state.w187;
        state.w187 = state.w182 ^ state.w187;
        // w56 is read here at its entry value; it is first written only after the w117 update, so
        // every read of w56 above that point sees what the previous call left.
        state.w187 = state.w187 ^ state.w56;
        state.w178 = state.w55 & ~state.w178;
        state.w178 = state.w95 ^ state.w178;
        state.w58 = state.w178 ^ state.w58;
        state.w18 = state.w18 & state.w55;
        state.w18 = state.w48 ^ state.w18;
        state.w140 = state.w18 ^ state.w140;
        state.w140 = state.w89 & ~state.w140;
        state.w140 = state.w184 ^ state.w140;
        // w10 and, a few lines down, w124 take in the w140 and w183 chains; earlier reads of w124
        // in this call used its entry value, while later ones use the new value.
        state.w10 = state.w140 ^ state.w10;
        state.w183 = state.w183 & state.w55;
        state.w183 = state.w181 ^ state.w183;
        state.w183 = state.w47 & ~state.w183;
        state.w183 = state.w186 ^ state.w183;
        state.w183 = state.w89 & state.w183;
        state.w183 = state.w58 ^ state.w183;
        state.w124 = state.w183 ^ state.w124;
        // w96 starts from the complement of its entry value masked by w38; w68 is read for it just
        // before being rebuilt as scratch.
        state.w96 = state.w38 & ~state.w96;
        state.w96 = state.w68 ^ state.w96;
        state.w96 = state.w96 & ~state.w132;
        state.w68 = state.w38 & ~state.w30;
        state.w68 = state.w139 ^ state.w68;
        state.w68 = state.w68 & state.w54;
        state.w68 = state.w131 ^ state.w68;
        state.w131 = state.w38 & ~state.w164;
        state.w131 = state.w125 ^ state.w131;
        state.w104 = state.w131 ^ state.w104;
        state.w166 = state.w104 ^ state.w166;
        state.w57 = state.w166 ^ state.w57;
        // w129 takes in the w57 chain; its read near the top used the entry value, and the later
        // steps for w158, w72, w168, w74, w93, w119, w173 and w171 use this new one.
        state.w129 = state.w57 ^ state.w129;
        state.w125 = state.w38 & state.w125;
        state.w125 = state.w30 ^ state.w125;
        state.w125 = state.w54 | state.w125;
        state.w125 = state.w3 ^ state.w125;
        state.w125 = state.w125 & ~state.w76;
        state.w125 = state.w68 ^ state.w125;
        state.w91 = state.w125 ^ state.w91;
        // w121 takes in the w91 chain; the next two lines rebuild w91 and w125 from the new w121.
        state.w121 = state.w91 ^ state.w121;
        state.w91 = state.w121 | state.w33;
        state.w125 = state.w154 & ~state.w121;
        state.w66 = state.w38 & ~state.w66;
        state.w66 = state.w127 ^ state.w66;
        state.w128 = state.w66 ^ state.w128;
        state.w128 = state.w76 | state.w128;
        state.w128 = state.w111 ^ state.w128;
        state.w27 = state.w128 ^ state.w27;
        // w61 takes in the w27 chain; the following steps pair the new w61 with w7, w37, w31 and
        // w15 to fill w27, w128, w111, w66, w127, w68, w3, w57, w166 and more.
        state.w61 = state.w27 ^ state.w61;
        state.w27 = state.w61 & ~state.w7;
        state.w128 = state.w61 & state.w7;
        state.w128 = state.w37 ^ state.w128;
        state.w111 = state.w61 & state.w137;
        state.w66 = state.w61 & state.w7;
        state.w66 = state.w141 ^ state.w66;
        state.w127 = state.w31 & ~state.w61;
        state.w68 = state.w61 & ~state.w15;
        state.w3 = state.w61 & state.w78;
        state.w3 = state.w137 ^ state.w3;
        // w57 starts equal to w27 from a few lines above, w61 & ~w7, before w137 is XORed in.
        state.w57 = state.w61 & ~state.w7;
        state.w57 = state.w137 ^ state.w57;
        state.w166 = state.w61 & ~state.w37;
        state.w166 = state.w141 ^ state.w166;
        // w52 here still holds w7 & ~w37 from the w7 block, so w104 becomes w61 ^ (w7 & ~w37).
        state.w104 = state.w52 ^ state.w61;
        state.w131 = state.w61 | state.w31;
        // w131 is w61 | w31, so w139 = w131 & ~w31 works out to w61 & ~w31; with w61=1100 and
        // w31=1010 that is 1110 & 0101 = 0100.
        state.w139 = state.w131 & ~state.w31;
        state.w183 = state.w15 | state.w131;
        state.w58 = state.w131 & ~state.w15;
        state.w186 = state.w61 & state.w31;
        // w186 is w61 & w31, so w181 = w31 & ~w186 reduces to w31 & ~w61.
        state.w181 = state.w31 & ~state.w186;
        state.w140 = state.w181 & ~state.w15;
        state.w184 = state.w15 | state.w181;
        state.w18 = state.w141 ^ state.w61;
        state.w48 = state.w61 & state.w7;
        state.w178 = state.w61 ^ state.w31;
        state.w95 = state.w61 & ~state.w137;
        state.w95 = state.w7 ^ state.w95;
        state.w52 = state.w61 & ~state.w52;
        state.w52 = state.w37 ^ state.w52;
        state.w182 = state.w61 & state.w78;
        state.w182 = state.w7 ^ state.w182;
        state.w180 = state.w61 & ~state.w31;
        state.w180 = state.w180 & ~state.w15;
        state.w147 = state.w61 & state.w165;
        state.w147 = state.w137 ^ state.w147;
        state.w185 = state.w61 & state.w7;
        state.w185 = state.w137 ^ state.w185;
        // w137 can be overwritten here because its last read, in the w185 step just above, is
        // done; the new value feeds w96 and then w17.
        state.w137 = state.w38 & ~state.w30;
        state.w137 = state.w113 ^ state.w137;
        state.w96 = state.w137 ^ state.w96;
        state.w17 = state.w96 ^ state.w17;
        // w29 takes in the w17 chain; the steps below mask with the new w29, with w53 and with w45
        // to build the values XORed into w2, w159, w4 and w22.
        state.w29 = state.w17 ^ state.w29;
        state.w17 = state.w29 & ~state.w7;
        state.w17 = state.w128 ^ state.w17;
        state.w182 = state.w182 & ~state.w29;
        state.w182 = state.w18 ^ state.w182;
        state.w18 = state.w111 & ~state.w29;
        state.w18 = state.w37 ^ state.w18;
        state.w18 = state.w18 & ~state.w53;
        state.w147 = state.w147 & ~state.w29;
        state.w147 = state.w48 ^ state.w147;
        state.w141 = state.w141 | state.w29;
        state.w141 = state.w66 ^ state.w141;
        state.w141 = state.w141 & ~state.w53;
        state.w66 = state.w185 & ~state.w29;
        state.w66 = state.w78 ^ state.w66;
        state.w66 = state.w66 & ~state.w53;
        state.w78 = state.w165 & ~state.w29;
        state.w78 = state.w185 ^ state.w78;
        state.w78 = state.w78 & ~state.w53;
        state.w78 = state.w147 ^ state.w78;
        state.w78 = state.w45 & ~state.w78;
        state.w147 = state.w29 & ~state.w7;
        state.w147 = state.w165 ^ state.w147;
        state.w165 = state.w3 & ~state.w29;
        state.w165 = state.w52 ^ state.w165;
        state.w66 = state.w165 ^ state.w66;
        state.w66 = state.w45 & ~state.w66;
        state.w165 = state.w21 & ~state.w29;
        state.w52 = state.w29 | state.w104;
        state.w52 = state.w52 & ~state.w53;
        state.w166 = state.w166 | state.w29;
        state.w166 = state.w57 ^ state.w166;
        state.w166 = state.w53 | state.w166;
        state.w166 = state.w17 ^ state.w166;
        state.w78 = state.w166 ^ state.w78;
        // w2 takes in the w78 chain; w78 is reused straight away for w29 & w27, where w27 is still
        // w61 & ~w7.
        state.w2 = state.w78 ^ state.w2;
        state.w78 = state.w29 & state.w27;
        state.w78 = state.w78 & ~state.w53;
        state.w78 = state.w147 ^ state.w78;
        state.w78 = state.w45 & ~state.w78;
        state.w147 = state.w95 & ~state.w29;
        state.w147 = state.w128 ^ state.w147;
        state.w52 = state.w147 ^ state.w52;
        state.w66 = state.w52 ^ state.w66;
        // w159 takes in the w66 chain; the new w159 is combined with w32 and w76 further down.
        state.w159 = state.w66 ^ state.w159;
        state.w111 = state.w29 & ~state.w111;
        state.w111 = state.w95 ^ state.w111;
        state.w18 = state.w111 ^ state.w18;
        state.w104 = state.w29 & ~state.w104;
        state.w104 = state.w128 ^ state.w104;
        state.w141 = state.w104 ^ state.w141;
        state.w141 = state.w45 & ~state.w141;
        state.w141 = state.w18 ^ state.w141;
        // w4 takes in the w141 chain and is later paired with w50 and w26.
        state.w4 = state.w141 ^ state.w4;
        state.w27 = state.w29 & state.w27;
        state.w27 = state.w3 ^ state.w27;
        state.w27 = state.w53 | state.w27;
        state.w27 = state.w182 ^ state.w27;
        state.w78 = state.w27 ^ state.w78;
        // w22 takes in the w78 chain; the lines after derive masks of w187 and w22: w78 = w187 |
        // w22, w27 = w187 ^ w22, w182 = w187 & ~w22, w141 = w22 & ~w187, w104 = w22 & w187.
        state.w22 = state.w78 ^ state.w22;
        state.w78 = state.w187 | state.w22;
        state.w27 = state.w187 ^ state.w22;
        state.w182 = state.w187 & ~state.w22;
        // (w187 & ~w22) | w22 equals w187 | w22, the same as w78, and w22 & ~w141 two lines down
        // equals w22 & w187, the same as w104.
        state.w3 = state.w182 | state.w22;
        state.w141 = state.w22 & ~state.w187;
        state.w18 = state.w22 & ~state.w141;
        state.w104 = state.w22 & state.w187;

        // w0 here is the masked value from near the top and w117 is still its entry value; the
        // chain through w71, w114 and w102 ends in the XOR into w44.
        state.w71 = state.w0 ^ state.w71;
        state.w114 = state.w71 ^ state.w114;
        state.w114 = state.w117 & ~state.w114;
        state.w114 = state.w94 ^ state.w114;
        state.w102 = state.w114 ^ state.w102;
        state.w44 = state.w102 ^ state.w44;
        state.w102 = state.w44 & ~state.w132;
        // Both lines compute (w44 & ~w132) & ~w122; w114 reads w102 before w102 is overwritten
        // with the same expression.
        state.w114 = state.w102 & ~state.w122;
        state.w102 = state.w102 & ~state.w122;
        state.w94 = state.w132 | state.w44;
        // w94 ^ (w122 | w94) equals w122 & ~w94; with w94=1100 and w122=1010 the OR is 1110 and
        // the XOR leaves 0010.
        state.w71 = state.w122 | state.w94;
        state.w71 = state.w94 ^ state.w71;
        state.w82 = state.w71 ^ state.w82;
        state.w82 = state.w36 | state.w82;
        state.w71 = state.w94 & ~state.w132;
        state.w71 = state.w122 | state.w71;
        state.w102 = state.w94 ^ state.w102;
        state.w102 = state.w56 & ~state.w102;
        state.w102 = state.w132 ^ state.w102;
        // w162, like w82, w101, w72 and w163 nearby, takes in its entry value and is then ORed
        // with w108 or w36, both still at their entry values.
        state.w162 = state.w102 ^ state.w162;
        state.w162 = state.w108 | state.w162;
        state.w102 = state.w132 & ~state.w44;
        state.w99 = state.w102 ^ state.w99;
        state.w99 = state.w56 & state.w99;
        state.w82 = state.w99 ^ state.w82;
        state.w82 = state.w82 & ~state.w108;
        state.w99 = state.w102 & ~state.w122;
        state.w99 = state.w99 & ~state.w56;
        state.w99 = state.w36 | state.w99;
        state.w102 = state.w102 & ~state.w122;
        state.w102 = state.w94 ^ state.w102;
        state.w101 = state.w102 ^ state.w101;
        state.w101 = state.w36 | state.w101;
        state.w102 = state.w44 ^ state.w132;
        // w0 is now scratch: w94 ^ (w122 | w102), read for w128 just below and again in the w71
        // step after w23 is updated.
        state.w0 = state.w122 | state.w102;
        state.w0 = state.w94 ^ state.w0;
        state.w128 = state.w56 & ~state.w0;
        state.w114 = state.w102 ^ state.w114;
        state.w114 = state.w56 | state.w114;
        state.w111 = state.w44 & state.w132;
        state.w72 = state.w111 ^ state.w72;
        state.w72 = state.w36 | state.w72;
        state.w95 = state.w111 & ~state.w122;
        state.w95 = state.w94 ^ state.w95;
        state.w95 = state.w36 | state.w95;
        state.w66 = state.w122 | state.w111;
        state.w66 = state.w111 ^ state.w66;
        state.w163 = state.w66 ^ state.w163;
        state.w163 = state.w36 | state.w163;
        state.w66 = state.w111 & state.w56;
        state.w52 = state.w122 | state.w111;
        state.w52 = state.w102 ^ state.w52;
        state.w66 = state.w52 ^ state.w66;
        state.w99 = state.w66 ^ state.w99;
        state.w66 = state.w132 & ~state.w111;
        state.w52 = state.w122 | state.w66;
        state.w52 = state.w56 & ~state.w52;
        state.w147 = state.w122 | state.w66;
        state.w147 = state.w94 ^ state.w147;
        state.w52 = state.w147 ^ state.w52;
        state.w95 = state.w52 ^ state.w95;
        state.w95 = state.w95 & ~state.w108;
        state.w71 = state.w66 ^ state.w71;
        state.w156 = state.w71 ^ state.w156;
        state.w72 = state.w156 ^ state.w72;
        state.w162 = state.w72 ^ state.w162;
        // w23 takes in the w162 chain; the block below combines the new w23 with w61, w31, w15, w7
        // and w39, using w131, w139, w178 and w186 as set in the w61 block.
        state.w23 = state.w162 ^ state.w23;

        // w139 still holds w61 & ~w31 from the w61 block, so w162 is w23 ^ (w61 & ~w31); the w72
        // and w156 steps read it before it is replaced.
        state.w162 = state.w139 ^ state.w23;
        state.w72 = state.w15 | state.w162;
        // w162 ^ (w162 & w15) reduces to w162 & ~w15, whose bits are then cleared from w7 to give
        // w156.
        state.w156 = state.w162 & state.w15;
        state.w156 = state.w162 ^ state.w156;
        state.w156 = state.w7 & ~state.w156;

        state.w162 = state.w23 & ~state.w186;
        state.w162 = state.w131 ^ state.w162;
        state.w68 = state.w162 ^ state.w68;
        state.w68 = state.w7 & ~state.w68;

        state.w66 = state.w23 & state.w178;
        state.w66 = state.w131 ^ state.w66;
        state.w66 = state.w15 | state.w66;
        state.w52 = state.w23 & ~state.w131;
        state.w52 = state.w127 ^ state.w52;
        state.w72 = state.w52 ^ state.w72;
        state.w72 = state.w7 & ~state.w72;
        state.w52 = state.w23 & state.w61;
        state.w66 = state.w52 ^ state.w66;
        state.w72 = state.w66 ^ state.w72;
        state.w72 = state.w39 & state.w72;

        state.w66 = state.w23 & ~state.w186;
        state.w66 = state.w127 ^ state.w66;
        state.w180 = state.w66 ^ state.w180;
        state.w68 = state.w180 ^ state.w68;
        state.w68 = state.w39 & state.w68;

        state.w180 = state.w23 & state.w61;
        state.w180 = state.w31 ^ state.w180;
        state.w140 = state.w180 ^ state.w140;
        state.w140 = state.w7 & state.w140;
        state.w180 = state.w23 & ~state.w131;
        state.w180 = state.w139 ^ state.w180;
        state.w140 = state.w180 ^ state.w140;
        state.w140 = state.w39 & ~state.w140;

        state.w178 = state.w23 & ~state.w178;
        state.w178 = state.w186 ^ state.w178;
        state.w58 = state.w178 ^ state.w58;
        state.w178 = state.w23 & state.w131;
        state.w178 = state.w181 ^ state.w178;
        state.w184 = state.w178 ^ state.w184;
        state.w184 = state.w7 & state.w184;

        // w83 here still holds w15 | w31 from the top of the method; it absorbs w178 and passes
        // the result into w81 and on to w140, which also takes in w122 at its entry value.
        state.w83 = state.w178 ^ state.w83;
        state.w81 = state.w83 ^ state.w81;
        state.w140 = state.w81 ^ state.w140;
        state.w140 = state.w140 ^ state.w122;

        state.w81 = state.w23 & state.w61;
        state.w81 = state.w61 ^ state.w81;
        state.w81 = state.w81 & state.w15;
        state.w81 = state.w7 & ~state.w81;
        state.w81 = state.w58 ^ state.w81;
        state.w58 = state.w23 & ~state.w131;
        state.w58 = state.w131 ^ state.w58;
        state.w183 = state.w58 ^ state.w183;
        state.w183 = state.w7 & state.w183;
        state.w183 = state.w39 & ~state.w183;
        state.w183 = state.w81 ^ state.w183;
        // w32 takes in the w183 chain; earlier reads of w32 in this call used its entry value.
        state.w32 = state.w183 ^ state.w32;

        // The first three lines all store w32 & ~w159 and later diverge; w32 ^ (w159 | w32) on the
        // next pair reduces to w159 & ~w32.
        state.w183 = state.w32 & ~state.w159;
        state.w81 = state.w32 & ~state.w159;
        state.w58 = state.w32 & ~state.w159;
        state.w131 = state.w159 | state.w32;
        state.w131 = state.w32 ^ state.w131;
        // w83's previous value was already passed into w81 above, so it can now hold w159 | w32.
        state.w83 = state.w159 | state.w32;

        state.w178 = state.w23 & ~state.w61;
        state.w178 = state.w139 ^ state.w178;
        state.w139 = state.w178 ^ state.w15;
        state.w184 = state.w139 ^ state.w184;
        state.w68 = state.w184 ^ state.w68;
        // w50 takes in the w68 chain; the lines below form masks of w4 and w50 that the w42 and
        // w26 blocks at the end read back.
        state.w50 = state.w68 ^ state.w50;

        state.w68 = state.w4 | state.w50;
        state.w184 = state.w50 & state.w4;
        state.w139 = state.w50 ^ state.w4;
        state.w181 = state.w4 & ~state.w50;
        // w4 & ~(w4 & ~w50) equals w4 & w50, matching w184, and w4 | (w50 & ~w4) two lines down
        // equals w4 | w50, matching w68; with w4=1100 and w50=1010 these give 1000 and 1110.
        state.w186 = state.w4 & ~state.w181;
        state.w180 = state.w50 & ~state.w4;
        state.w66 = state.w4 | state.w180;

        state.w178 = state.w15 | state.w178;
        state.w178 = state.w162 ^ state.w178;
        state.w156 = state.w178 ^ state.w156;
        state.w72 = state.w156 ^ state.w72;
        // w54 takes in the w72 chain; all earlier masks with w54 in this call used its entry
        // value.
        state.w54 = state.w72 ^ state.w54;
        state.w71 = state.w56 | state.w71;
        state.w71 = state.w0 ^ state.w71;
        state.w71 = state.w71 & ~state.w36;
        state.w111 = state.w56 | state.w111;
        state.w163 = state.w111 ^ state.w163;
        state.w163 = state.w108 | state.w163;
        state.w163 = state.w99 ^ state.w163;
        // w117 takes in the w163 chain; from here it is combined with w134, w11, w161, w41 and
        // w129 to build the values XORed into w42, w14, w105, w36, w38, w76 and w24.
        state.w117 = state.w163 ^ state.w117;

        state.w163 = state.w117 & ~state.w134;
        state.w99 = state.w163 & ~state.w11;
        state.w99 = state.w117 ^ state.w99;
        state.w111 = state.w161 | state.w99;
        state.w111 = state.w117 ^ state.w111;
        state.w111 = state.w41 | state.w111;

        // Both w56 and w0 take w163 & ~w161 and then go separate ways.
        state.w56 = state.w163 & ~state.w161;

        state.w0 = state.w163 & ~state.w161;

        // w158 and then w1 start from their entry values; w1 is then replaced by w129 & w158 and
        // later takes in the w130 chain before it reaches w74.
        state.w158 = state.w117 & ~state.w158;
        state.w158 = state.w1 ^ state.w158;
        state.w1 = state.w129 & state.w158;

        state.w72 = state.w117 | state.w67;
        state.w72 = state.w72 & ~state.w129;
        state.w72 = state.w158 ^ state.w72;
        state.w158 = state.w134 & ~state.w117;
        state.w156 = state.w158 & ~state.w11;
        state.w178 = state.w156 & ~state.w161;
        state.w156 = state.w161 | state.w156;
        state.w130 = state.w117 | state.w130;
        state.w130 = state.w64 ^ state.w130;
        state.w1 = state.w130 ^ state.w1;
        state.w130 = state.w134 | state.w117;
        state.w162 = state.w11 | state.w130;
        state.w127 = state.w161 | state.w130;
        state.w127 = state.w130 ^ state.w127;
        state.w52 = state.w130 & ~state.w11;
        state.w52 = state.w134 ^ state.w52;
        state.w0 = state.w52 ^ state.w0;
        state.w0 = state.w41 | state.w0;
        // w52, w147 and w17 all start as w130 & ~w11 and then diverge; w52 two lines above also
        // held this term before w134 was added.
        state.w52 = state.w130 & ~state.w11;
        state.w147 = state.w130 & ~state.w11;
        state.w94 = state.w130 & ~state.w117;
        state.w166 = state.w11 | state.w94;
        state.w166 = state.w163 ^ state.w166;
        state.w17 = state.w130 & ~state.w11;
        state.w17 = state.w161 | state.w17;
        state.w168 = state.w117 & state.w168;
        state.w168 = state.w129 & ~state.w168;
        state.w57 = state.w134 & state.w117;
        state.w185 = state.w57 & ~state.w11;
        state.w185 = state.w117 ^ state.w185;
        state.w48 = state.w161 | state.w185;
        // w48 reads w185 on the line above before these lines rewrite it as w117 ^ (w185 & w161).
        state.w185 = state.w185 & state.w161;
        state.w185 = state.w117 ^ state.w185;
        state.w185 = state.w41 | state.w185;
        state.w96 = state.w117 & ~state.w57;
        state.w137 = state.w11 | state.w96;
        state.w137 = state.w130 ^ state.w137;
        state.w156 = state.w137 ^ state.w156;
        state.w111 = state.w156 ^ state.w111;
        state.w147 = state.w96 ^ state.w147;
        state.w73 = state.w147 ^ state.w73;
        state.w73 = state.w73 & ~state.w41;
        state.w73 = state.w127 ^ state.w73;
        state.w73 = state.w112 & ~state.w73;

        state.w178 = state.w57 ^ state.w178;
        state.w127 = state.w57 & ~state.w11;
        state.w127 = state.w158 ^ state.w127;
        state.w158 = state.w11 | state.w117;
        state.w158 = state.w130 ^ state.w158;
        state.w158 = state.w161 & ~state.w158;
        state.w158 = state.w117 ^ state.w158;
        state.w158 = state.w158 & ~state.w41;

        // w6, w74, w168, w172, w93, w119, w173, w174, w171, w175 and w64 each start from their own
        // entry value combined with w117, so earlier state flows into the w42, w38, w24 and w93
        // chains.
        state.w6 = state.w6 & ~state.w117;
        state.w74 = state.w117 & state.w74;
        state.w74 = state.w98 ^ state.w74;
        state.w74 = state.w129 & state.w74;
        state.w74 = state.w176 ^ state.w74;
        state.w74 = state.w161 | state.w74;
        state.w74 = state.w1 ^ state.w74;

        // Second update of w42; the masks from here to the end of the method use this value.
        state.w42 = state.w74 ^ state.w42;
        state.w74 = state.w42 & ~state.w186;
        state.w74 = state.w50 ^ state.w74;
        state.w74 = state.w124 | state.w74;
        state.w1 = state.w42 & ~state.w180;

        state.w176 = state.w134 ^ state.w117;
        state.w98 = state.w176 & ~state.w11;
        state.w98 = state.w57 ^ state.w98;
        state.w48 = state.w98 ^ state.w48;
        state.w185 = state.w48 ^ state.w185;
        state.w162 = state.w176 ^ state.w162;
        state.w17 = state.w162 ^ state.w17;
        state.w0 = state.w17 ^ state.w0;
        state.w73 = state.w0 ^ state.w73;
        // w14 takes in the w73 chain; the lines after pair w14 with the w187 and w22 masks formed
        // after the w22 update.
        state.w14 = state.w73 ^ state.w14;
        // w187 ^ (w14 & w187) reduces to w187 & ~w14, and in the w48 pair below w187 ^ (w14 &
        // ~w187) works out to w187 | w14; with w187=1100 and w14=1010 these give 0100 and 1110.
        state.w73 = state.w14 & state.w187;
        state.w73 = state.w187 ^ state.w73;
        state.w0 = state.w78 ^ state.w14;
        state.w17 = state.w14 & state.w187;
        state.w17 = state.w22 ^ state.w17;
        state.w162 = state.w14 & state.w141;
        state.w48 = state.w14 & ~state.w187;
        state.w48 = state.w187 ^ state.w48;

        state.w98 = state.w14 & state.w22;
        state.w98 = state.w141 ^ state.w98;

        state.w57 = state.w14 & state.w182;
        state.w57 = state.w3 ^ state.w57;
        state.w3 = state.w14 & state.w3;
        state.w3 = state.w104 ^ state.w3;
        state.w130 = state.w14 & ~state.w27;
        state.w130 = state.w141 ^ state.w130;
        state.w147 = state.w14 & ~state.w187;
        state.w147 = state.w22 ^ state.w147;
        state.w96 = state.w14 & ~state.w187;
        state.w96 = state.w182 ^ state.w96;
        state.w156 = state.w14 & state.w27;
        state.w156 = state.w27 ^ state.w156;
        state.w137 = state.w14 & ~state.w78;
        state.w137 = state.w104 ^ state.w137;
        state.w104 = state.w14 & state.w187;
        state.w104 = state.w182 ^ state.w104;

        state.w182 = state.w176 & ~state.w11;
        state.w182 = state.w163 ^ state.w182;
        state.w56 = state.w182 ^ state.w56;
        state.w56 = state.w56 & ~state.w41;
        state.w56 = state.w112 & ~state.w56;

        state.w182 = state.w161 | state.w176;
        state.w182 = state.w99 ^ state.w182;
        state.w182 = state.w182 & ~state.w41;
        state.w182 = state.w178 ^ state.w182;
        state.w182 = state.w112 & state.w182;
        state.w182 = state.w111 ^ state.w182;
        // w105 takes in the w182 chain; the next lines finish the w56 chain, which w36 then takes
        // in.
        state.w105 = state.w182 ^ state.w105;

        state.w52 = state.w176 ^ state.w52;
        state.w52 = state.w161 | state.w52;
        state.w52 = state.w166 ^ state.w52;
        state.w158 = state.w52 ^ state.w158;
        state.w56 = state.w158 ^ state.w56;
        state.w36 = state.w56 ^ state.w36;

        state.w172 = state.w172 & ~state.w117;
        state.w93 = state.w117 & state.w93;
        state.w93 = state.w129 & state.w93;
        state.w119 = state.w117 & ~state.w119;
        state.w119 = state.w177 ^ state.w119;
        state.w119 = state.w129 & state.w119;
        state.w119 = state.w6 ^ state.w119;
        state.w119 = state.w161 | state.w119;
        state.w173 = state.w117 & state.w173;
        state.w173 = state.w97 ^ state.w173;
        state.w173 = state.w129 & state.w173;
        state.w173 = state.w172 ^ state.w173;
        state.w173 = state.w161 | state.w173;
        state.w173 = state.w72 ^ state.w173;
        // Second update of w38, taking in the w173 chain; this value stays in the shared state for
        // the next call.
        state.w38 = state.w173 ^ state.w38;
        state.w173 = state.w161 | state.w117;
        state.w173 = state.w127 ^ state.w173;
        state.w173 = state.w41 | state.w173;
        state.w174 = state.w117 & ~state.w174;
        state.w174 = state.w60 ^ state.w174;
        state.w60 = state.w11 | state.w117;
        state.w60 = state.w161 | state.w60;
        state.w60 = state.w94 ^ state.w60;
        state.w173 = state.w60 ^ state.w173;
        state.w173 = state.w112 & ~state.w173;
        state.w173 = state.w185 ^ state.w173;
        // w76 takes in the w173 chain; the block after combines w32, w76 and w159 into the values
        // that w24 then masks.
        state.w76 = state.w173 ^ state.w76;

        state.w173 = state.w32 | state.w76;
        // w185 and w173 both become w159 | w32 | w76; w173 then keeps w76 ^ that, which is (w159 |
        // w32) & ~w76.
        state.w185 = state.w159 | state.w173;
        state.w173 = state.w159 | state.w173;
        state.w173 = state.w76 ^ state.w173;

        state.w60 = state.w76 ^ state.w32;
        state.w94 = state.w159 | state.w60;
        state.w127 = state.w60 & ~state.w159;
        state.w72 = state.w60 ^ state.w159;
        state.w172 = state.w32 & ~state.w76;
        state.w97 = state.w32 & ~state.w172;
        state.w97 = state.w159 | state.w97;
        state.w97 = state.w172 ^ state.w97;

        state.w183 = state.w172 ^ state.w183;
        state.w127 = state.w172 ^ state.w127;

        state.w6 = state.w76 & state.w32;
        state.w6 = state.w6 ^ state.w159;
        state.w177 = state.w76 & ~state.w32;
        state.w56 = state.w32 | state.w177;
        state.w94 = state.w56 ^ state.w94;
        state.w56 = state.w56 & ~state.w159;
        state.w56 = state.w76 ^ state.w56;
        state.w158 = state.w159 | state.w177;
        state.w158 = state.w60 ^ state.w158;
        state.w60 = state.w177 & ~state.w159;
        state.w58 = state.w177 ^ state.w58;

        state.w171 = state.w117 & ~state.w171;
        state.w171 = state.w154 ^ state.w171;
        state.w171 = state.w129 & ~state.w171;
        state.w171 = state.w174 ^ state.w171;
        state.w119 = state.w171 ^ state.w119;
        // w24 takes in the w119 chain; its read near the top of the method used the entry value,
        // and everything below uses this one.
        state.w24 = state.w119 ^ state.w24;

        state.w173 = state.w173 & ~state.w24;
        state.w173 = state.w72 ^ state.w173;

        state.w119 = state.w131 & state.w24;
        state.w119 = state.w83 ^ state.w119;
        state.w119 = state.w86 & ~state.w119;

        state.w56 = state.w24 | state.w56;
        state.w81 = state.w24 & ~state.w81;
        state.w81 = state.w94 ^ state.w81;

        state.w131 = state.w131 & state.w24;
        state.w131 = state.w185 ^ state.w131;
        state.w119 = state.w131 ^ state.w119;
        state.w131 = state.w172 & ~state.w24;
        state.w131 = state.w172 ^ state.w131;
        state.w131 = state.w86 & ~state.w131;
        state.w131 = state.w81 ^ state.w131;

        state.w158 = state.w24 & ~state.w158;
        state.w158 = state.w72 ^ state.w158;
        state.w83 = state.w24 & ~state.w83;
        state.w83 = state.w127 ^ state.w83;
        state.w83 = state.w86 & ~state.w83;
        state.w83 = state.w56 ^ state.w83;

        state.w172 = state.w24 & ~state.w172;
        state.w172 = state.w76 ^ state.w172;
        state.w172 = state.w86 & ~state.w172;
        state.w172 = state.w173 ^ state.w172;
        // w97 takes in w24 by XOR rather than through a mask, flipping each of its bits where w24
        // is set.
        state.w97 = state.w97 ^ state.w24;
        state.w173 = state.w24 & ~state.w6;
        state.w173 = state.w76 ^ state.w173;
        state.w173 = state.w173 & state.w86;
        state.w173 = state.w97 ^ state.w173;
        state.w6 = state.w24 | state.w6;
        state.w6 = state.w72 ^ state.w6;
        state.w6 = state.w86 & ~state.w6;
        state.w72 = state.w32 | state.w24;
        state.w58 = state.w58 & state.w24;
        state.w58 = state.w183 ^ state.w58;
        state.w58 = state.w86 & ~state.w58;
        state.w58 = state.w158 ^ state.w58;
        state.w158 = state.w24 & ~state.w32;
        state.w60 = state.w60 & state.w24;
        state.w60 = state.w32 ^ state.w60;
        state.w6 = state.w60 ^ state.w6;
        // w60 and w158 both hold w24 & ~w32 at this point; w60 is overwritten here after its
        // earlier value was used in w6.
        state.w60 = state.w24 & ~state.w32;

        state.w175 = state.w117 & state.w175;
        state.w175 = state.w136 ^ state.w175;
        state.w93 = state.w175 ^ state.w93;
        state.w93 = state.w93 & ~state.w161;
        state.w64 = state.w117 & ~state.w64;
        state.w64 = state.w167 ^ state.w64;
        state.w168 = state.w64 ^ state.w168;
        state.w93 = state.w168 ^ state.w93;
        // w93 carries its entry value through the w117 and w129 steps above, is combined with
        // w175, w168 and w64, and finally takes in w44 from the XOR near the w44 update.
        state.w93 = state.w93 ^ state.w44;

        // Every earlier step in this call read w122 at its entry value; only here does it become
        // w102 ^ (w44 & ~w122).
        state.w122 = state.w44 & ~state.w122;
        state.w122 = state.w102 ^ state.w122;
        state.w114 = state.w122 ^ state.w114;
        state.w71 = state.w114 ^ state.w71;
        state.w95 = state.w71 ^ state.w95;
        // w115 takes in the w95 chain; the lines below combine the new w115 with w9, w134, w63 and
        // w89 into the values XORed into w30, w40, w12 and w26.
        state.w115 = state.w95 ^ state.w115;

        state.w95 = state.w9 & ~state.w115;
        state.w71 = state.w134 & state.w95;
        // w114 = w115 & w9 and w95 = w9 & ~w115 share no set bits, so the two terms of w102 = w95
        // ^ (w134 & w114) never overlap.
        state.w114 = state.w115 & state.w9;
        state.w102 = state.w134 & state.w114;
        state.w102 = state.w95 ^ state.w102;
        state.w102 = state.w63 | state.w102;

        // w134 & ~(w9 | w115) keeps the bits of w134 that are clear in both w9 and w115; w63 then
        // narrows them before w100, still w9 ^ w134, is XORed in.
        state.w95 = state.w9 | state.w115;
        state.w95 = state.w134 & ~state.w95;
        state.w95 = state.w95 & state.w63;
        state.w95 = state.w100 ^ state.w95;

        state.w100 = state.w115 & ~state.w9;
        state.w44 = state.w134 & state.w100;
        state.w44 = state.w100 ^ state.w44;
        state.w44 = state.w44 & state.w63;

        state.w71 = state.w100 ^ state.w71;
        state.w168 = state.w63 | state.w71;
        state.w71 = state.w71 & state.w63;
        // w9 | (w115 & ~w9) equals w9 | w115.
        state.w100 = state.w9 | state.w100;
        state.w64 = state.w134 & state.w100;
        state.w64 = state.w114 ^ state.w64;
        state.w71 = state.w64 ^ state.w71;

        state.w100 = state.w100 ^ state.w134;
        state.w100 = state.w63 & state.w100;
        state.w100 = state.w142 ^ state.w100;
        state.w100 = state.w89 & ~state.w100;
        state.w142 = state.w115 & ~state.w63;

        state.w142 = state.w148 ^ state.w142;
        state.w142 = state.w89 & ~state.w142;
        state.w142 = state.w71 ^ state.w142;
        state.w142 = state.w142 & ~state.w112;

        // w71 is reused for w115 ^ w9, and w134 & ~w71 is built three times below, into w95, w64
        // and w168; each copy then goes its own way.
        state.w71 = state.w115 ^ state.w9;
        state.w144 = state.w71 ^ state.w144;
        state.w144 = state.w89 & state.w144;
        state.w144 = state.w95 ^ state.w144;
        state.w95 = state.w134 & ~state.w71;
        state.w95 = state.w9 ^ state.w95;
        // w148 and w95 get the same value here; w95 is replaced at once by w64 ^ w95, while w148
        // keeps w63 | w95 until w138 is XORed in.
        state.w148 = state.w63 | state.w95;
        state.w95 = state.w63 | state.w95;
        state.w64 = state.w134 & ~state.w71;
        state.w64 = state.w115 ^ state.w64;
        state.w95 = state.w64 ^ state.w95;
        state.w95 = state.w89 & ~state.w95;
        state.w95 = state.w168 ^ state.w95;
        state.w95 = state.w95 & ~state.w112;

        state.w168 = state.w134 & ~state.w71;
        state.w168 = state.w63 | state.w168;
        state.w114 = state.w134 & ~state.w115;
        state.w114 = state.w71 ^ state.w114;
        state.w114 = state.w114 ^ state.w63;
        state.w138 = state.w115 ^ state.w138;
        state.w102 = state.w138 ^ state.w102;
        state.w19 = state.w102 ^ state.w19;
        state.w95 = state.w19 ^ state.w95;
        // w30 takes in the w95 chain; w17, which still holds w22 ^ (w14 & w187), is then masked by
        // the new w30.
        state.w30 = state.w95 ^ state.w30;
        state.w17 = state.w17 & ~state.w30;

        state.w95 = state.w89 & state.w138;
        state.w95 = state.w114 ^ state.w95;
        state.w142 = state.w95 ^ state.w142;
        // w40 takes in the w142 chain; the block after forms masks of w40, w24 and w32.
        state.w40 = state.w142 ^ state.w40;


        state.w142 = state.w40 ^ state.w24;
        state.w95 = state.w32 | state.w40;
        state.w95 = state.w142 ^ state.w95;

        state.w114 = state.w40 & ~state.w24;
        // w19, w102 and later w183 all start as (w40 & ~w24) & ~w32 and then diverge.
        state.w19 = state.w114 & ~state.w32;
        state.w102 = state.w114 & ~state.w32;

        state.w167 = state.w24 | state.w114;
        state.w175 = state.w167 & ~state.w32;
        state.w136 = state.w167 & ~state.w32;
        state.w136 = state.w24 ^ state.w136;
        state.w60 = state.w114 ^ state.w60;

        state.w183 = state.w114 & ~state.w32;
        state.w183 = state.w24 ^ state.w183;

        state.w97 = state.w40 | state.w24;
        state.w72 = state.w97 ^ state.w72;
        state.w97 = state.w40 & ~state.w32;

        state.w56 = state.w24 & ~state.w40;
        state.w102 = state.w56 ^ state.w102;

        // w24 & ~w56 with w56 = w24 & ~w40 reduces to w24 & w40; for w24=1100 and w40=1010 that is
        // 1100 & ~0100 = 1000.
        state.w127 = state.w24 & ~state.w56;
        state.w175 = state.w127 ^ state.w175;
        state.w81 = state.w32 | state.w127;
        state.w81 = state.w56 ^ state.w81;
        state.w185 = state.w56 & ~state.w32;
        state.w185 = state.w167 ^ state.w185;
        state.w167 = state.w56 ^ state.w32;

        state.w94 = state.w40 & ~state.w32;
        state.w94 = state.w40 ^ state.w94;
        state.w171 = state.w40 & state.w24;
        state.w171 = state.w171 & ~state.w32;
        state.w171 = state.w127 ^ state.w171;

        state.w148 = state.w138 ^ state.w148;
        state.w148 = state.w89 & state.w148;
        state.w168 = state.w138 ^ state.w168;
        state.w148 = state.w168 ^ state.w148;
        state.w148 = state.w148 | state.w112;
        state.w148 = state.w144 ^ state.w148;
        // w12 takes in the w148 chain built from w138, w168, w89, w112 and w144.
        state.w12 = state.w148 ^ state.w12;

        state.w148 = state.w134 & state.w115;
        state.w148 = state.w71 ^ state.w148;
        state.w71 = state.w63 & state.w148;
        state.w71 = state.w138 ^ state.w71;
        state.w100 = state.w71 ^ state.w100;
        state.w148 = state.w63 & ~state.w148;
        state.w148 = state.w64 ^ state.w148;
        state.w148 = state.w89 & state.w148;
        state.w148 = state.w44 ^ state.w148;
        state.w148 = state.w112 | state.w148;
        state.w148 = state.w100 ^ state.w148;
        // w26 takes in the w148 chain; the final block pairs the new w26 with w4, w42, w124 and
        // the w4/w50 masks from the w50 step.
        state.w26 = state.w148 ^ state.w26;

        // w4 ^ (w26 & w4) reduces to w4 & ~w26, which the second w42 value then masks.
        state.w148 = state.w26 & state.w4;
        state.w148 = state.w4 ^ state.w148;
        state.w148 = state.w42 & ~state.w148;
        state.w100 = state.w26 & state.w180;
        state.w100 = state.w4 ^ state.w100;
        // w44 and w100 receive the same value, w42 & ~w100, since the first of the two lines
        // leaves w100 unchanged.
        state.w44 = state.w42 & ~state.w100;
        state.w100 = state.w42 & ~state.w100;
        state.w64 = state.w4 ^ state.w26;
        state.w64 = state.w42 & ~state.w64;
        state.w71 = state.w26 & state.w139;
        state.w71 = state.w139 ^ state.w71;
        state.w138 = state.w42 & ~state.w26;

        state.w144 = state.w26 & state.w4;
        state.w144 = state.w186 ^ state.w144;
        state.w144 = state.w42 & ~state.w144;
        state.w168 = state.w26 & ~state.w180;
        state.w168 = state.w181 ^ state.w168;
        state.w138 = state.w168 ^ state.w138;

        state.w148 = state.w168 ^ state.w148;
        state.w148 = state.w148 & ~state.w124;
        state.w168 = state.w26 & ~state.w4;
        state.w168 = state.w181 ^ state.w168;
        state.w168 = state.w42 & state.w168;
        state.w127 = state.w26 & state.w181;
        state.w127 = state.w181 ^ state.w127;
        state.w174 = state.w26 & ~state.w181;
        state.w174 = state.w50 ^ state.w174;
        state.w64 = state.w174 ^ state.w64;
        state.w64 = state.w64 & ~state.w124;
        state.w68 = state.w26 & ~state.w68;
        state.w68 = state.w68 & ~state.w42;
        state.w68 = state.w124 | state.w68;
        state.w68 = state.w138 ^ state.w68;
        state.w138 = state.w26 & state.w50;
        state.w138 = state.w186 ^ state.w138;
        state.w138 = state.w42 & ~state.w138;

        state.w174 = state.w26 & state.w4;
        state.w174 = state.w42 & ~state.w174;
        state.w174 = state.w71 ^ state.w174;
        state.w174 = state.w174 & ~state.w124;
        state.w177 = state.w26 & ~state.w181;
        state.w177 = state.w4 ^ state.w177;
        state.w1 = state.w177 ^ state.w1;
        // Last step: w74, built earlier from w124 and the second w42 value, takes in w1, which now
        // holds (w42 & ~w180) ^ w177; like the other XOR updates, the result stays in the shared
        // state for the next call.
        state.w74 = state.w1 ^ state.w74;
    }
}
