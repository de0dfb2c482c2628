package unnamed;

/**
 * One step over a block: reads input and writes output, or updates the state that the
 * implementation holds.
 */
interface BlockProcessor {

    void process(byte[] input, byte[] output);

}
