/*
 * The shared base of the integration tests. It provides helpers that send requests as a named user
 * with a CSRF token, plus small readers for responses, model attributes and database counts.
 */
package beldatec.capripol;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Runs the program against the MariaDB that setup-db.sh prepares, each request committing as it
 * does in the program; what the tests made (names starting with t_) is deleted after each test.
 * fixture() builds, through the admin's own requests, the focus t_focus in the framework
 * t_framework and the group t_group of t_ann and t_bob on that framework.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class CapripolTest {
    @Autowired
    MockMvc mockMvc;
    @Autowired
    JdbcTemplate jdbc;

    /** A request by the named user; params are name, value pairs. */
    MvcResult as(String username, String method, String url, String... params) throws Exception {
        // user(...) installs an authenticated principal without any password check, and csrf()
        // adds the token that Spring Security requires on POST.
        var request = (method.equals("POST") ? post(url) : get(url)).with(user(username)).with(csrf());
        // params are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException. A
        // name may repeat, which the edit-user test uses to send several foci.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mockMvc.perform(request).andReturn();
    }

    MvcResult admin(String method, String url, String... params) throws Exception {
        return as("admin", method, url, params);
    }

    MvcResult postGroup(String url, String json) throws Exception {
        // The group forms travel as a JSON body. Single quotes in the test text become double
        // quotes, so the JSON can be written inside Java strings without escaping.
        return mockMvc.perform(post(url).with(user("admin")).with(csrf())
                .contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'))).andReturn();
    }

    @AfterEach
    void deleteTestData() {
        // The backslash makes the underscore literal, since LIKE otherwise takes _ as any one
        // character; only names beginning with t_ match. The doubled backslash in Java source
        // becomes a single one.
        String users = "SELECT userID FROM Users WHERE userName LIKE 't\\_%'";
        String groups = "SELECT groupID FROM FocusGroups WHERE groupName LIKE 't\\_%'";
        String foci = "SELECT focusID FROM Focus WHERE focusName LIKE 't\\_%'";
        String frameworks = "SELECT frameworkID FROM Framework WHERE frameworkName LIKE 't\\_%'";
        // Rows in the link tables are removed before the rows they point at: roles, memberships,
        // ratings and framework foci first, then FocusGroups, then frameworks, foci and users.
        jdbc.update("DELETE FROM GroupUserRoles WHERE userID IN (" + users + ") OR groupID IN (" + groups + ")");
        jdbc.update("DELETE FROM GroupMembers WHERE userID IN (" + users + ") OR groupID IN (" + groups + ")");
        jdbc.update("DELETE FROM Rating WHERE userID IN (" + users + ") OR focusID IN (" + foci + ")");
        jdbc.update("DELETE FROM UserRoles WHERE userID IN (" + users + ")");
        jdbc.update("DELETE FROM FrameworkFoci WHERE frameworkID IN (" + frameworks + ") OR focusID IN (" + foci + ")");
        // FocusGroups also drops groups of any name that use a test framework.
        jdbc.update("DELETE FROM FocusGroups WHERE groupID IN (" + groups + ") OR frameworkID IN (" + frameworks + ")");
        for (String table : new String[] {"Framework WHERE frameworkName", "Focus WHERE focusName", "Users WHERE userName"}) {
            // Each entry pairs a table with its name column, so the loop builds, for example,
            // DELETE FROM Focus WHERE focusName LIKE 't\_%'.
            jdbc.update("DELETE FROM " + table + " LIKE 't\\_%'");
        }
    }

    void fixture() throws Exception {
        // Order matters here: the focus must exist before the framework lists it, and the users
        // and framework before the group names them.
        admin("POST", "/AdminCreateFoci", "focusName", "t_focus", "focusCategory", "t_category", "focusExplanation", "Explained");
        admin("POST", "/AdminCreateFramework", "frameworkName", "t_framework", "currentFoci", "t_focus");
        admin("POST", "/AdminCreateUser", "username", "t_ann", "password", "ann");
        admin("POST", "/AdminCreateUser", "username", "t_bob", "password", "bob");
        // currentRoles is empty, yet AdminTest finds both members holding User in t_group
        // afterwards.
        postGroup("/AdminCreateGroup", "{'groupName': 't_group', 'currentMembers': ['t_ann', 't_bob'], "
                + "'currentFramework': 't_framework', 'currentRoles': [], 'originalName': 't_group'}");
    }

    String body(MvcResult result) throws Exception {
        return result.getResponse().getContentAsString();
    }

    Object model(MvcResult result, String name) {
        return result.getModelAndView().getModel().get(name);
    }

    /** A user's stored base rating for a focus, or null. */
    String baseRating(String username, String focusName) {
        // Only the first matching row is read. getString keeps the column's scale, so a rating of
        // 1 comes back as 1.00.
        return jdbc.query("SELECT r.baseRating FROM Rating r JOIN Users u ON u.userID = r.userID "
                + "JOIN Focus f ON f.focusID = r.focusID WHERE u.userName = ? AND f.focusName = ?",
                rs -> rs.next() ? rs.getString(1) : null, username, focusName);
    }

    int count(String sql, Object... args) {
        // queryForObject expects exactly one row, which a COUNT query always gives.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    int claimsReceived(String username) {
        // Counts the sightings where the user is the sightee, that is, claims made about them.
        return count("SELECT COUNT(*) FROM Sighting s JOIN Users u ON u.userID = s.sighteeUserID WHERE u.userName = ?", username);
    }
}
