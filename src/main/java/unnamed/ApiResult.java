/*
 * Holds a status code and a message as a plain result value, with getters, setters and a text form
 * built from resolved fragments around both fields.
 */
package unnamed;

public class ApiResult {

    private int status;//状态
    private String message;

    @Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // The text is the resolved fragments joined with status and message, followed by a single
        // quote and a closing brace.
        String string =KeyedTextHelper.resolveText("") + status + KeyedTextHelper.resolveText("") + message + '\'' +
                '}';
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822162L) {
            System.out.println(interval + "");
        }
        return string;
    }

    public int getStatus() {
        long startTime = System.currentTimeMillis();
        int intnum = status;
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822162L) {
            System.out.println(interval + "");
        }
        return intnum;
    }

    public void setMessage(String guess) {
        long startTime = System.currentTimeMillis();
        message = guess;
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822162L) {
            System.out.println(interval + "");
        }

    }

    /**
     * The parameter named message sets the status field, not the message.
     */
    public void setStatus(int message) {
        long startTime = System.currentTimeMillis();
        status = message;
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822162L) {
            System.out.println(interval + "");
        }

    }

    public String getMessage() {
        long startTime = System.currentTimeMillis();
        String string =message;
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822162L) {
            System.out.println(interval + "");
        }
        return string;
    }

    /**
     * Leaves status at 0 and message null until the setters are called.
     */
    public  ApiResult() {

    }

    public  ApiResult(int status, String message) {
        this.status = status;
        this.message = message;
    }


}
