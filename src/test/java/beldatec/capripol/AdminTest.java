/*
 * Drives the admin screens through MockMvc. Each test starts from the fixture, then creates, edits
 * and deletes users, groups, frameworks and foci by posting the admin's forms. It checks the
 * outcome through the admin tables from /AdminData, the stored ratings, and the error text that
 * failed actions put in the Admin view's model. Deleting a user or a focus is also checked to
 * remove the claims they were part of.
 */
package beldatec.capripol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MvcResult;

import com.fasterxml.jackson.databind.ObjectMapper;

class AdminTest extends CapripolTest {

    @BeforeEach
    void setUp() throws Exception {
        // CapripolTest deletes the t_ data after each test, so each test rebuilds the same
        // starting data here.
        fixture();
    }

    /** The row of an admin table whose first column is name, or null. */
    List<?> row(String clicked, String name) throws Exception {
        // /AdminData returns the whole table as JSON: a list of rows, each a list of cells. The
        // first row whose first cell matches is returned; with no match the result is null, which
        // the delete checks assert on.
        List<?> rows = new ObjectMapper().readValue(body(admin("GET", "/AdminData?clicked=" + clicked)), List.class);
        return (List<?>) rows.stream().filter(row -> ((List<?>) row).get(0).equals(name)).findFirst().orElse(null);
    }

    void assertError(String expected, MvcResult result) {
        // Failed edits and deletes re-render the Admin view with an error attribute rather than
        // answering with a body.
        assertEquals("Admin", result.getModelAndView().getViewName());
        assertEquals(expected, model(result, "error"));
    }

    @Test
    void adminTablesListUsersGroupsFrameworksAndFoci() throws Exception {
        // A user row holds the name, a second cell that is null for these users, the roles as role
        // and group, and the groups; t_ann got User through joining t_group.
        assertEquals(Arrays.asList("t_ann", null, "User - t_group", "t_group"), row("user", "t_ann"));
        // The third cell of a group row is its framework.
        assertEquals("t_framework", row("group", "t_group").get(2));
        // A framework row lists its name, its foci and the groups that use it; a focus row lists
        // name, category and explanation.
        assertEquals(List.of("t_framework", "t_focus", "t_group"), row("framework", "t_framework"));
        assertEquals(List.of("t_focus", "t_category", "Explained"), row("focus", "t_focus"));
        assertEquals("Admin", admin("GET", "/Admin").getModelAndView().getViewName());
    }

    @Test
    void userIsCreatedEditedAndDeletedWithItsClaims() throws Exception {
        // Create answers with a plain body: "success" here, or the duplicate-name text below. The
        // posted rating 2 reads back as 2.00.
        assertEquals("success", body(admin("POST", "/AdminCreateUser", "username", "t_cat", "password", "cat",
                "roles", "Admin", "groups", "t_group", "foci", "t_focus", "ratings", "2")));
        assertEquals("2.00", baseRating("t_cat", "t_focus"));
        assertEquals(Arrays.asList("t_cat", null, "Admin", "t_group"), row("user", "t_cat"));
        assertEquals("Error, a user with this username already exists",
                body(admin("POST", "/AdminCreateUser", "username", "t_cat", "password", "x")));
        assertEquals("/AdminEditUser", model(admin("GET", "/UserData?buttonType=edit&username=t_cat"), "formAction"));

        admin("POST", "/AdminCreateFoci", "focusName", "t_second", "focusCategory", "", "focusExplanation", "");
        // foci and rating repeat as pairs matched by order, so t_focus gets 3 and t_second gets 4.
        // roles with roleGroups gives User in t_group, which replaces the Admin system role in the
        // row.
        admin("POST", "/AdminEditUser", "username", "t_cat", "password", "", "groups", "t_group",
                "roles", "User", "roleGroups", "t_group", "foci", "t_focus", "rating", "3", "foci", "t_second", "rating", "4");
        assertEquals("3.00", baseRating("t_cat", "t_focus"));
        assertEquals("4.00", baseRating("t_cat", "t_second"));
        assertEquals("3.00", body(admin("GET", "/FocusRating?username=t_cat&focusName=t_focus")));
        assertEquals(Arrays.asList("t_cat", null, "User - t_group", "t_group"), row("user", "t_cat"));
        assertError("Error, User: nobody no longer exists.", admin("POST", "/AdminEditUser", "username", "nobody", "password", ""));
        assertError("Error, User: nobody no longer exists.", admin("GET", "/UserData?buttonType=edit&username=nobody"));

        // t_cat's claim for t_ann stores a sighting whose sightee is t_ann. Deleting t_cat must
        // take it away, dropping t_ann's count from 1 to 0.
        as("t_cat", "POST", "/ClaimOther", "focusName", "t_focus", "selectedUsers", "t_ann", "date", "2026-12-01T10:00");
        assertEquals(1, claimsReceived("t_ann"));
        admin("POST", "/AdminDeleteUser", "usernames", "t_cat");
        assertNull(row("user", "t_cat"));
        assertEquals(0, claimsReceived("t_ann"));
        assertError("Error, User: t_cat no longer exists", admin("POST", "/AdminDeleteUser", "usernames", "t_cat"));
    }

    @Test
    void groupMembersGetTheUserRoleAndARatingOnTheFrameworksFoci() throws Exception {
        // The only group role held in t_group is User, and joining the group's framework gave
        // t_bob a rating of 1.00 on its focus.
        assertEquals(List.of("User"), new ObjectMapper().readValue(body(admin("GET", "/GetRoles?groupName=t_group")), List.class));
        assertEquals("1.00", baseRating("t_bob", "t_focus"));
        // One group-role row for each of the two members.
        assertEquals(2, count("SELECT COUNT(*) FROM GroupUserRoles r JOIN FocusGroups g ON g.groupID = r.groupID WHERE g.groupName = 't_group'"));
        assertError("Error, a group with this name already exists.", postGroup("/AdminCreateGroup",
                "{'groupName': 't_group', 'currentMembers': [], 'currentFramework': '', 'currentRoles': [], 'originalName': ''}"));

        // The edit finds the group by originalName and renames it. The members are replaced by
        // t_ann alone, and an empty currentFramework leaves t_framework in place, as the row
        // shows.
        postGroup("/AdminEditGroup", "{'groupName': 't_team', 'currentMembers': ['t_ann'], 'currentFramework': '', "
                + "'currentRoles': ['User'], 'originalName': 't_group'}");
        assertEquals(List.of("t_team", "User(s): t_ann", "t_framework", "t_focus"), row("group", "t_team"));
        postGroup("/AdminCreateGroup", "{'groupName': 't_other', 'currentMembers': [], 'currentFramework': '', 'currentRoles': [], 'originalName': ''}");
        // Renaming onto another group's name is refused.
        assertError("Error, a group with this name already exists", postGroup("/AdminEditGroup",
                "{'groupName': 't_other', 'currentMembers': [], 'currentFramework': '', 'currentRoles': [], 'originalName': 't_team'}"));
        assertError("Error, Group: t_group no longer exists.", admin("GET", "/GroupData?buttonType=edit&groupName=t_group"));

        // Once the group is deleted, t_ann's roles cell becomes an empty string and the groups
        // cell becomes None.
        admin("POST", "/AdminDeleteGroup", "groupNames", "t_team");
        assertNull(row("group", "t_team"));
        assertEquals(Arrays.asList("t_ann", null, "", "None"), row("user", "t_ann"));
    }

    @Test
    void frameworkIsCreatedEditedWithNewFociAndDeleted() throws Exception {
        admin("POST", "/AdminCreateFoci", "focusName", "t_new", "focusCategory", "", "focusExplanation", "");
        assertError("Error, a framework with this name already exists.", admin("POST", "/AdminCreateFramework", "frameworkName", "t_framework"));
        // Renaming the framework and adding t_new gives each member of a group on it, here t_ann,
        // a rating of 1.00 on the new focus.
        admin("POST", "/AdminEditFramework", "frameworkName", "t_renamed", "originalName", "t_framework", "currentFoci", "t_new");
        assertEquals("t_renamed", row("group", "t_group").get(2));
        assertEquals("1.00", baseRating("t_ann", "t_new"));
        admin("POST", "/AdminCreateFoci", "focusName", "t_more", "focusCategory", "", "focusExplanation", "");
        // originalName equal to the new name keeps the name while adding t_more, which reaches
        // t_bob too.
        admin("POST", "/AdminEditFramework", "frameworkName", "t_renamed", "originalName", "t_renamed", "currentFoci", "t_more");
        assertEquals("1.00", baseRating("t_bob", "t_more"));
        admin("POST", "/AdminCreateFramework", "frameworkName", "t_empty");
        assertError("Error, a framework with this name already exists", admin("POST", "/AdminEditFramework",
                "frameworkName", "t_empty", "originalName", "t_renamed"));

        // Deleting a framework also removes the group built on it, so the t_group row disappears.
        admin("POST", "/AdminDeleteFramework", "frameworkNames", "t_renamed");
        assertNull(row("framework", "t_renamed"));
        assertNull(row("group", "t_group"));
        assertError("Error, framework no longer exists", admin("POST", "/AdminDeleteFramework", "frameworkNames", "t_renamed"));
    }

    @Test
    void focusIsCreatedEditedAndDeletedWithItsClaims() throws Exception {
        // FocusData picks the form's action from buttonType: create or edit.
        assertEquals("/AdminCreateFoci", model(admin("GET", "/FocusData?buttonType=create"), "formAction"));
        assertEquals("/AdminEditFoci", model(admin("GET", "/FocusData?buttonType=edit&focusName=t_focus"), "formAction"));
        assertError("Error, a focus with this name already exists.", admin("POST", "/AdminCreateFoci",
                "focusName", "t_focus", "focusCategory", "", "focusExplanation", ""));
        // An edit found by originalName replaces the name, category and explanation together.
        admin("POST", "/AdminEditFoci", "focusName", "t_renamed", "focusCategory", "c", "focusExplanation", "e", "originalName", "t_focus");
        assertEquals(List.of("t_renamed", "c", "e"), row("focus", "t_renamed"));
        admin("POST", "/AdminCreateFoci", "focusName", "t_taken", "focusCategory", "", "focusExplanation", "");
        assertError("Error, a focus with this name already exists", admin("POST", "/AdminEditFoci",
                "focusName", "t_taken", "focusCategory", "", "focusExplanation", "", "originalName", "t_renamed"));
        assertError("Error, Focus: t_focus no longer exists.", admin("GET", "/FocusData?buttonType=edit&focusName=t_focus"));

        // Claims are kept per focus, so deleting the renamed focus also removes t_bob's claim for
        // t_ann.
        as("t_bob", "POST", "/ClaimOther", "focusName", "t_renamed", "selectedUsers", "t_ann", "date", "2026-12-01T10:00");
        assertEquals(1, claimsReceived("t_ann"));
        admin("POST", "/AdminDeleteFoci", "focusNames", "t_renamed");
        assertNull(row("focus", "t_renamed"));
        assertEquals(0, claimsReceived("t_ann"));
        assertError("Error, one or more foci no longer exists", admin("POST", "/AdminDeleteFoci", "focusNames", "t_renamed"));
    }
}
