/*
 * Checked IOException subtype with no message and no members of its own.
 */
package sf.syt.common.util.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
}
