/*
 * Tests the ordinary user's screens through MockMvc: main-menu data, self claims, claims for
 * others, the members one may claim for, the account page and the reports. Results are read either
 * as JSON lists of rows or as model attributes. Each test starts from the fixture, and claims are
 * made by t_bob for t_ann, so both the giver's side and the receiver's side can be checked.
 */
package beldatec.capripol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

import com.fasterxml.jackson.databind.ObjectMapper;

class UserScreensTest extends CapripolTest {
    final ObjectMapper json = new ObjectMapper();

    @BeforeEach
    void setUp() throws Exception {
        fixture();
    }

    /**
     * Sends a GET as the named user and parses the JSON body into nested lists.
     */
    List<?> data(String username, String url) throws Exception {
        return json.readValue(body(as(username, "GET", url)), List.class);
    }

    /** The row of data whose first cell is first, or null. */
    List<?> row(List<?> data, String first) {
        return (List<?>) data.stream().filter(row -> ((List<?>) row).get(0).equals(first)).findFirst().orElse(null);
    }

    String claimOther(String focusName, String selectedUser) throws Exception {
        // Returns the plain-text body, which holds either the success message or an error.
        return body(as("t_bob", "POST", "/ClaimOther", "focusName", focusName, "selectedUsers", selectedUser, "date", "2026-12-01T10:00"));
    }

    @Test
    void mainMenuShowsMyFociWithRatingAndCountsThenTheSortLists() throws Exception {
        List<?> data = data("t_ann", "/MainMenuData");
        // The first row is ann's only focus: its name, the rating 1.00, seven zero counts, and
        // then her groups, frameworks and categories as lists.
        assertEquals(List.of("t_focus", "1.00", "0", "0", "0", "0", "0", "0", "0", List.of("t_group"), List.of("t_framework"), List.of("t_category")), data.get(0));
        // The last row is not a focus but the sort lists: a list holding 1, then the groups,
        // frameworks and categories.
        assertEquals(List.of(List.of("1"), List.of("t_group"), List.of("t_framework"), List.of("t_category")), data.get(data.size() - 1));
        // admin belongs to no group, so t_focus appears only when allFoci=yes is asked for.
        assertEquals(null, row(data("admin", "/MainMenuData"), "t_focus"));
        assertEquals("1.00", row(data("admin", "/MainMenuData?allFoci=yes"), "t_focus").get(1));
        // Writes a sighting straight into the table, from t_bob to t_ann on t_focus with
        // relationship other, bypassing the claim controller. NEXTVAL supplies the id from the
        // same sequence Hibernate draws on.
        jdbc.update("INSERT INTO Sighting SELECT NEXTVAL(hibernate_sequence), f.focusID, NOW(), b.userID, 1, 'other', 0.1, a.userID "
                + "FROM Focus f, Users a, Users b WHERE f.focusName = 't_focus' AND a.userName = 't_ann' AND b.userName = 't_bob'");
        // Cells five and six, zero-based four and five, both count that single claim.
        assertEquals(List.of("1", "1"), row(data("t_ann", "/MainMenuData"), "t_focus").subList(4, 6));
    }

    @Test
    void selfClaimIsSavedWithItsValueAndAnUnknownFocusShowsItsError() throws Exception {
        // clicked names the screen to fall back to if the claim fails.
        MvcResult saved = as("t_ann", "POST", "/SelfClaim", "focusName", "t_focus", "date", "2026-12-01T10:00", "clicked", "groupScreen");
        assertEquals(200, saved.getResponse().getStatus());
        // A self claim is worth 0.10, raising ann from 1.00 to 1.10.
        assertEquals("0.10", jdbc.queryForObject("SELECT sightingValue FROM Sighting s JOIN Users u ON u.userID = s.sighteeUserID "
                + "WHERE u.userName = 't_ann' AND s.sighterSighteeRelationship = 'self'", String.class));
        assertEquals("1.10", ((List<?>) data("t_ann", "/MainMenuData").get(0)).get(1));

        // For an unknown focus, clicked decides the view: groupScreen gives Group and adminScreen
        // gives Admin, each carrying the error.
        MvcResult group = as("t_ann", "POST", "/SelfClaim", "focusName", "nothing", "date", "2026-12-01T10:00", "clicked", "groupScreen");
        assertEquals("Group", group.getModelAndView().getViewName());
        assertEquals("Error, focus: nothing no longer exists", model(group, "error"));
        MvcResult admin = as("t_ann", "POST", "/SelfClaim", "focusName", "nothing", "date", "2026-12-01T10:00", "clicked", "adminScreen");
        assertEquals("Admin", admin.getModelAndView().getViewName());
    }

    @Test
    void claimForAMemberRaisesTheirRatingByTheClaimersValue() throws Exception {
        // bob's claim, worth a tenth of his 1.00, raises ann to 1.10. bob's own row counts it
        // among the claims he gave, in cells seven to nine.
        assertEquals("Claim(s) successful.", claimOther("t_focus", "t_ann"));
        assertEquals("1.10", ((List<?>) data("t_ann", "/MainMenuData").get(0)).get(1));
        List<?> given = (List<?>) data("t_bob", "/MainMenuData").get(0);
        assertEquals(List.of("1", "0", "1"), given.subList(6, 9));
        // Failures answer with text and save nothing, so ann still has one claim.
        assertEquals("Foci not found.", claimOther("nothing", "t_ann"));
        assertEquals("User not found.", claimOther("t_focus", "nobody"));
        assertEquals(1, claimsReceived("t_ann"));
    }

    @Test
    void membersToClaimForAreTheOthersInMyGroups() throws Exception {
        // Only the other members of bob's groups are offered, so the set holds t_ann alone and not
        // bob.
        MvcResult result = as("t_bob", "GET", "/ClaimMembers");
        assertEquals("ClaimModal", result.getModelAndView().getViewName());
        Set<?> members = (Set<?>) model(result, "members");
        assertEquals(1, members.size());
        assertEquals("t_ann", ((User) members.iterator().next()).getUsername());
    }

    @Test
    void accountShowsClaimsMadeAndReceivedAndMyGroupRoles() throws Exception {
        claimOther("t_focus", "t_ann");
        MvcResult ann = as("t_bob", "GET", "/Account?username=t_ann");
        assertEquals("Account", ann.getModelAndView().getViewName());
        // ann's page shows one claim received, coming from a peer. Without a username the page is
        // bob's own and shows one claim given.
        assertEquals(1, model(ann, "total"));
        assertEquals(1, ((List<?>) model(ann, "peer")).size());
        assertEquals(1, model(as("t_bob", "GET", "/Account"), "totalGiven"));
        // Each AccountData row pairs a group with the role bob holds in it.
        assertEquals(List.of(List.of("t_group", "User")), data("t_bob", "/AccountData"));

        // An unknown user sends the caller back to the login view with an error.
        MvcResult unknown = as("t_bob", "GET", "/Account?username=nobody");
        assertEquals("login", unknown.getModelAndView().getViewName());
        assertEquals("An error has occured, please log in again.", model(unknown, "error"));
    }

    @Test
    void reportsByUserByFocusAndByClaimKeepTheSelectionInTheSession() throws Exception {
        claimOther("t_focus", "t_ann");
        assertEquals("Reports", as("t_bob", "GET", "/Reports").getModelAndView().getViewName());

        // The shared session carries the report selection: the second request names no entity, yet
        // its last row still holds t_ann.
        MockHttpSession session = new MockHttpSession();
        List<?> byUser = json.readValue(body(mockMvc.perform(get("/ReportData?entitySelected=t_ann").session(session).with(user("t_bob"))).andReturn()), List.class);
        assertEquals(List.of("t_focus", "1.10", "0", "1", "0", "1"), row(byUser, "t_focus").subList(0, 6));
        List<?> again = json.readValue(body(mockMvc.perform(get("/ReportData?clicked=user").session(session).with(user("t_bob"))).andReturn()), List.class);
        assertEquals(List.of("t_ann"), ((List<?>) again.get(again.size() - 1)).get(1));

        // Gives t_ann a second group, t_other, which has no framework.
        postGroup("/AdminCreateGroup", "{'groupName': 't_other', 'currentMembers': ['t_ann'], 'currentFramework': '', 'currentRoles': [], 'originalName': 't_other'}");
        List<?> byFocus = data("t_bob", "/ReportData?clicked=focus&entitySelected=t_focus");
        assertTrue(byFocus.contains(List.of("t_bob", "1.00", "0", "1", "0", "1", List.of("t_group"), List.of("t_framework"))));
        // One row a user: t_ann's two groups (one without a framework) share it, and admin, in none, has one too.
        assertEquals(1, byFocus.stream().filter(row -> ((List<?>) row).get(0).equals("t_ann")).count());
        // The groups are compared as a set because their order in the cell is not fixed.
        assertEquals(Set.of("t_group", "t_other"), Set.copyOf((List<?>) row(byFocus, "t_ann").get(6)));
        // admin, in no group, shows base 1.00, zero counts and empty group and framework lists.
        assertEquals(List.of("admin", "1.00", "0", "0", "0", "0", List.of(), List.of()), row(byFocus, "admin"));

        List<?> byClaim = data("t_bob", "/ReportData?clicked=claim&entitySelected=t_ann");
        // A claim row shows the claimer with their rating, the focus, the sightee, the stored time
        // as text, and the relationship.
        assertEquals(List.of("t_bob - 1.00", "t_focus", "t_ann", "2026-12-01 10:00:00.0", "peer"), byClaim.get(0));
    }
}
