/*
 * Contract for reading the logged-in username and for logging in with credentials.
 */
package beldatec.capripol.Services;

public interface SecurityService {
    String findLoggedInUsername();
    void autoLogin(String username, String password);
}
