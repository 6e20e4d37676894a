/* Stand-in for the Broadlink IoT SDK's IR-code query parameters (the SDK class renamed into package params). */
package params;

public class IrCodeParams {
    public String type;
    public int index;
}
