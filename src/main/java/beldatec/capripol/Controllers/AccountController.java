/*
 * Serves the user account page and a JSON feed for it. viewAccount finds a user by the optional
 * username parameter, or by the logged-in principal when none is given. It fetches that user's
 * sightings from SightingRepository, split into self claims, peer and other sightings received,
 * and peer and other sightings given. It puts these lists and their counts into the model for the
 * Account view. accountData returns the logged-in user's groups, each paired with a comma-joined
 * list of the user's roles in it, built by User.rolesForGroup.
 */
package beldatec.capripol.Controllers;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

import beldatec.capripol.Group;
import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.FrameworkRepository;
import beldatec.capripol.Repositories.GroupRepository;
import beldatec.capripol.Repositories.GroupRoleRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Services.GroupService;
import beldatec.capripol.Sighting;
import beldatec.capripol.User;

/**
 * Controller to control user account page.
 */
@Controller
public class AccountController {

    @Autowired
    private GroupRepository groupRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private FocusRepository focusRepository;

    @Autowired
    private FrameworkRepository frameworkRepository;

    @Autowired
    private GroupService groupService;

    @Autowired
    private SightingRepository sightingRepository;

    @Autowired
    private GroupRoleRepository groupRoleRepository;

    private static Logger logger = LoggerFactory.getLogger(AccountController.class);

    /**
     * get mapping to view the account page with appropriate data
     * @param username of the user to view account page for
     * @param model to store data
     * @param principal for user currently logged in
     * @return the account page for the given username
     */
    @GetMapping("/Account")
    public ModelAndView viewAccount(@RequestParam(required = false) String username, Model model, Principal principal){
        // Without a username the page shows the logged-in user's own account, so principal must be
        // present in that case.
        if(username == null){
            username = principal.getName();
        }
        User user = userRepository.findByUserName(username);
        // An unknown username sends the request back to the login view with an error message
        // instead of rendering an empty account.
        if(user != null) {
            List<Sighting> self = sightingRepository.findSelfClaims(user.getUserId());
            List<Sighting> peer = sightingRepository.findByRelationship("peer", user.getUserId());
            List<Sighting> peerGiven = sightingRepository.findByRelationshipGiven("peer", user.getUserId());
            List<Sighting> other = sightingRepository.findByRelationship("other", user.getUserId());
            List<Sighting> otherGiven = sightingRepository.findByRelationshipGiven("other", user.getUserId());
            // The received total counts self claims as well as peer and other sightings; for
            // example 2 self, 3 peer and 1 other give 6.
            int total = self.size() + peer.size() + other.size();
            // The given total has no self term, so self claims count only toward the received
            // total.
            int totalGiven = peerGiven.size() + otherGiven.size();
            model.addAttribute("total", total);
            model.addAttribute("totalGiven", totalGiven);
            model.addAttribute("self", self);
            model.addAttribute("peer", peer);
            model.addAttribute("peerGiven", peerGiven);
            model.addAttribute("other", other);
            model.addAttribute("otherGiven", otherGiven);
            model.addAttribute("user", user);
            return new ModelAndView("Account");
        } else {
            model.addAttribute("error", "An error has occured, please log in again.");
            return new ModelAndView("login");
        }
    }

    /**
     * Returns one two-element array per group of the logged-in user, serialized as JSON, for
     * example [["GroupA","Admin, Member"]].
     */
    @GetMapping(value = "/AccountData", produces = "application/json")
    @ResponseBody
    public List<String[]> accountData(@RequestParam(required = false) String clicked, Model model, Principal principal){
        List<String[]> data = new ArrayList<>();
        User user = userRepository.findByUserName(principal.getName());
        // A missing clicked parameter is treated as "group"; any other value returns an empty
        // list.
        if((clicked == null) ||(clicked.equals("group"))) {
            for (Group group : user.getGroups()) {
                // The second element is the user's role names in that group, or an empty string
                // when the user holds no role there.
                String[] userDetails = {group.getGroupName(), user.rolesForGroup(group)};
                data.add(userDetails);
            }
            model.addAttribute("user", user);
        }
        return data;
    }
}
