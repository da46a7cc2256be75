/*
 * Checked exception for a refused removal; its message is a code such as "ExistSlip".
 */
package arg.money;

public class RemovalException extends Exception {

    public RemovalException(String message) {
        super(message);
    }
}
