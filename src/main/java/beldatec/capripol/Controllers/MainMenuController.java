/*
 * Serves the main menu and the JSON that fills its table: one row of claim counts per focus for
 * the logged-in user, followed by one list of value sets used to filter the rows. mainMenuData
 * chooses the foci and asks SightingRepository for five counts per focus. It then gathers group,
 * framework and category names and appends the filter sets last, so a client reads every element
 * except the final one as a row.
 */
package beldatec.capripol.Controllers;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import beldatec.capripol.Focus;
import beldatec.capripol.Framework;
import beldatec.capripol.Group;
import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.FrameworkRepository;
import beldatec.capripol.Repositories.GroupRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Services.GroupService;
import beldatec.capripol.User;

@Controller
public class MainMenuController {

    @Autowired
    private GroupRepository groupRepository;
    @Autowired
    private GroupService groupService;
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private FocusRepository focusRepository;
    @Autowired
    private FrameworkRepository frameworkRepository;
    @Autowired
    private SightingRepository sightingRepository;

    private static Logger logger = LoggerFactory.getLogger(MainMenuController.class);


    /**
     * Returns the view name only; the model and the principal are not used.
     */
    @GetMapping({"/", "/MainMenu"})
    public String index(Model model, Principal principal) {
        return "MainMenu";
    }



    /**
     * When allFoci is exactly "yes", every focus is listed; any other value, or none, lists only
     * the foci found by the user's id. Each row holds nine strings in the order name, rating,
     * self, peerReceived, otherReceived, totalReceived, peer, other, total, followed by lists of
     * group, framework and category names.
     */
    @GetMapping(value = "/MainMenuData", produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody List<Object> mainMenuData(
            @RequestParam(required = false) String allFoci,
            Model model,
            Principal principal) {

        User user = userRepository.findByUserName(principal.getName());

        List<Object> data = new LinkedList<>();
        List<Set<String>> sortDetails = new ArrayList<>();
        Set<String> allGroups = new HashSet<>();
        Set<String>allFrameworks = new HashSet<>();
        Set<String>allCategories = new HashSet<>();

        if (user != null) {
            List<Focus> foci;

            if (allFoci != null && allFoci.equals("yes")) {
                foci = focusRepository.findAll();
            } else {
                foci = focusRepository.findByUserID(user.getUserId());
            }

            for (Focus focus : foci) {

                int self = sightingRepository.findSelfClaimsForFocus(user.getUserId(), focus.getFocusId()).size();
                int peer = sightingRepository.findClaimsForFocusByRelationShip("peer", user.getUserId(), focus.getFocusId()).size();
                int peerReceived = sightingRepository.findClaimsForFocusByRelationShipReceived("peer", user.getUserId(), focus.getFocusId()).size();
                int other = sightingRepository.findClaimsForFocusByRelationShip("other", user.getUserId(), focus.getFocusId()).size();
                int otherReceived = sightingRepository.findClaimsForFocusByRelationShipReceived("other", user.getUserId(), focus.getFocusId()).size();
                // total adds the two counts from the queries without "Received" in their name.
                // totalReceived adds the two "Received" counts and the self claims, so self 2,
                // peerReceived 3 and otherReceived 1 give 6.
                int total = peer + other;
                int totalReceived = peerReceived + otherReceived + self;

                List<String>groups = new ArrayList<>();
                List<String>frameworks = new ArrayList<>();
                List<String>categories = new ArrayList<>();

                for (Framework framework : focus.getFrameworks()){
                    frameworks.add(framework.getFrameworkName());
                    allFrameworks.add(framework.getFrameworkName());
                    // Groups are reached through the focus's frameworks, so a group under two of
                    // them appears twice in the row but once in allGroups.
                    for (Group group : framework.getGroups()) {
                        groups.add(group.getGroupName());
                        allGroups.add(group.getGroupName());
                    }
                }

                // An empty category adds nothing and leaves the row's category list empty.
                if(!focus.getFocusCategory().equals("")){
                    categories.add(focus.getFocusCategory());
                    allCategories.add(focus.getFocusCategory());
                }


                String[] fociDetails = new String[]{focus.getFocusName(), userRepository.getUserRating(user.getRating(focus), user.getUserId(), focus.getFocusId()).toString(), String.valueOf(self), String.valueOf(peerReceived), String.valueOf(otherReceived), String.valueOf(totalReceived),String.valueOf(peer), String.valueOf(other), String.valueOf(total)};
                List row = new ArrayList<>(Arrays.asList(fociDetails));
                row.add(groups);
                row.add(frameworks);
                row.add(categories);

                data.add(row);
            }
            // Holds each group's size, not counting the user, as a string. Because it is a set it
            // keeps distinct sizes only, so two groups of four members yield the single entry "3".
            Set<String> memberCount = new HashSet<>();
            for (Group group : user.getGroups()) {
                Set<User>groupMembers = group.getGroupMembers();
                groupMembers.remove(user);
                memberCount.add(String.valueOf(groupMembers.size()));
            }

            // The member counts are added only for a known user, so sortDetails holds four sets in
            // that case and three otherwise, which shifts the positions of the later sets.
            sortDetails.add(memberCount);
        }

        sortDetails.add(allGroups);
        sortDetails.add(allFrameworks);
        sortDetails.add(allCategories);

        // The filter sets always form the last element, even when no user was found and the list
        // holds nothing else.
        data.add(sortDetails);


        return data;
    }


}
