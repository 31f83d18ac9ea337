// Stand-in for Tink's provider-fallback engine policy (private in Tink).
package s2;

import java.security.GeneralSecurityException;

public interface i_2 {
    Object p(String algorithm) throws GeneralSecurityException;
}
