/*
 * Checked IOException subtype whose only constructor passes a message up.
 */
package sf.syt.common.util.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException(String msg)
    {
        super(msg);
    }
}
