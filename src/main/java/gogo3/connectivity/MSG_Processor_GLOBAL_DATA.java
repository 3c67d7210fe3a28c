/*
 * Holds two byte arrays and two int counters, with no behavior.
 */
package gogo3.connectivity;

public class MSG_Processor_GLOBAL_DATA {
    byte[] lpDataBuffer;
    byte[] lpCompBuffer;
    int dwBufferOffset;
    int dwCompSize;
}
