/*
 * Serves the reports page and its JSON data in three modes chosen by the clicked parameter. The
 * modes are counts for every user on one focus, the sightings returned for one user, and per-focus
 * counts for one user. The chosen focus or user for each mode is kept in the HTTP session under
 * its own name, so a request without entitySelected shows the last choice again, or a default on
 * first use. Every answer is a list of rows ending with a list of value sets used for filtering.
 */
package beldatec.capripol.Controllers;

import java.math.BigDecimal;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.servlet.ModelAndView;

import beldatec.capripol.Focus;
import beldatec.capripol.Framework;
import beldatec.capripol.Group;
import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Sighting;
import beldatec.capripol.User;

/**
 * These model attributes are stored in the session between requests to this controller, which is
 * how reportData remembers the selection for each mode.
 */
@Controller
@SessionAttributes({"userEntity", "focusEntity", "claimEntity"})
public class ReportController {

    @Autowired
    UserRepository userRepository;
    @Autowired
    FocusRepository focusRepository;
    @Autowired
    SightingRepository sightingRepository;

    private static Logger logger = LoggerFactory.getLogger(ReportController.class);


    // Lists all users for the page's picker with the logged-in user moved to the front; remove
    // relies on User equality to drop the existing entry before the user is inserted at index 0.
    @GetMapping({"/Reports"})
    public ModelAndView reports(Principal principal, Model model) {
        List<User> users = userRepository.findAll();
        User user = userRepository.findByUserName(principal.getName());
        users.remove(user);
        users.add(0,user);

        model.addAttribute("users", users);
        return new ModelAndView("Reports");
    }

    @GetMapping(value = "/ReportData", produces = MediaType.APPLICATION_JSON_VALUE)
    public @ResponseBody List<Object> reportData(
            @RequestParam(required = false) String entitySelected,
            @RequestParam(required = false) String clicked,
            Model model,
            Principal principal, HttpServletRequest request) {

        List<Object> data = new LinkedList<>();
        List<Set<String>> sortDetails = new ArrayList<>();
        Set<String> allGroups = new HashSet<>();
        Set<String>allFrameworks = new HashSet<>();
        Set<String>allCategories = new HashSet<>();

        // A null clicked or "user" selects user mode below, and "focus" and "claim" have their own
        // branches here. Any other value fills no rows, so the reply holds only an empty list of
        // filter sets.
        if (clicked != null && !clicked.equals("user")) {
            //If we've requested data by focus
            if (clicked.equals("focus")) {
                List<Focus> foci = focusRepository.findAll();
                // Without entitySelected the session value is used. The first focus from findAll
                // becomes the default only when nothing is stored yet and some focus exists;
                // otherwise, with nothing stored, getAttribute leaves entitySelected null.
                if (entitySelected == null) {
                    if (!model.containsAttribute("focusEntity") && !foci.isEmpty()) {
                        entitySelected = foci.get(0).getFocusName();
                        model.addAttribute("focusEntity", entitySelected);
                    } else {
                        entitySelected = (String) model.getAttribute("focusEntity");
                    }
                } else {
                    // An explicit choice overwrites the remembered one.
                    model.addAttribute("focusEntity", entitySelected);
                }

                List<User> users = userRepository.findAll();
                Set<String> allFoci = new HashSet<>();

                Focus focus = focusRepository.findByFocusName(entitySelected);
                // An unknown focus leaves data empty apart from an empty sortDetails.
                if (focus != null) {
                    for (User user : users) {
                        int self = sightingRepository.findSelfClaimsForFocus(user.getUserId(), focus.getFocusId()).size();
                        int peer = sightingRepository.findClaimsForFocusByRelationShip("peer", user.getUserId(), focus.getFocusId()).size();
                        int other = sightingRepository.findClaimsForFocusByRelationShip("other", user.getUserId(), focus.getFocusId()).size();
                        // Counts here use the queries without "Received" in their name, unlike
                        // user mode below. total includes self claims, so self 1, peer 2 and other
                        // 0 give 3.
                        int total = self + peer + other;

                        List<String> groups = new ArrayList<>();
                        List<String> frameworks = new ArrayList<>();
                        List<String> categories = new ArrayList<>();

                        // Frameworks come from the user's own groups, and a group with no
                        // framework adds its name but no framework.
                        for (Group group : user.getGroups()) {
                            if (group.getFramework() != null) {
                                frameworks.add(group.getFramework().getFrameworkName());
                                allFrameworks.add(group.getFramework().getFrameworkName());
                            }
                            groups.add(group.getGroupName());
                            allGroups.add(group.getGroupName());
                        }

                        // Row order is username, rating for this focus, self, peer, other, total,
                        // then the group and framework lists; this mode has no category list.
                        String[] userDetails = new String[]{user.getUsername(), userRepository.getUserRating(user.getRating(focus), user.getUserId(), focus.getFocusId()).toString(), String.valueOf(self), String.valueOf(peer), String.valueOf(other), String.valueOf(total)};
                        List row = new ArrayList<>(Arrays.asList(userDetails));
                        row.add(groups);
                        row.add(frameworks);
                        data.add(row);
                    }
                    for (Focus myFocus : foci) {
                        allFoci.add(myFocus.getFocusName());
                    }
                    // The filter sets in this mode are all focus names, the selected focus, the
                    // groups and the frameworks.
                    sortDetails.add(allFoci);
                    Set<String> focusSelected = new HashSet<>();
                    focusSelected.add(focus.getFocusName());
                    sortDetails.add(focusSelected);
                    sortDetails.add(allGroups);
                    sortDetails.add(allFrameworks);
                }

                //If we've requested data by claim
            } else if (clicked.equals("claim")) {
                Set<String> allFoci = new HashSet<>();
                // Claim mode defaults to the logged-in user's name and remembers it as
                // claimEntity.
                if (entitySelected == null) {
                    if (!model.containsAttribute("claimEntity")) {
                        entitySelected = principal.getName();
                        model.addAttribute("claimEntity", entitySelected);
                    } else {
                        entitySelected = (String) model.getAttribute("claimEntity");
                    }
                } else {
                    model.addAttribute("claimEntity", entitySelected);
                }

                User user = userRepository.findByUserName(entitySelected);

                if (user != null) {
                    List<Sighting> sightings = sightingRepository.findByUserID(user.getUserId());
                    for (Sighting sighting : sightings) {
                        // The sighter's rating for the focus is read at report time and rounded to
                        // two places with half-even rounding, so 3.14159 shows as 3.14 and 2.125
                        // as 2.12.
                        String sighterNameAndRating = sighting.getSighter().getUsername() + " - " + sighting.getSighter().getRating(sighting.getFocus()).setScale(2, BigDecimal.ROUND_HALF_EVEN);
                        // Each claim row holds the sighter's name with rating, the focus name, the
                        // sightee's name, the date in java.sql.Timestamp text form, and the
                        // relationship.
                        String[] claimDetails = new String[]{sighterNameAndRating, sighting.getFocus().getFocusName(), sighting.getSightee().getUserName(), Timestamp.valueOf(sighting.getDateSighted()).toString(), sighting.getSighterSighteeRelationship()};
                        data.add(new ArrayList<>(Arrays.asList(claimDetails)));
                        allFoci.add(sighting.getFocus().getFocusName());
                    }

                    Set<String> allUsers = new HashSet<>();

                    List<User> userSet = userRepository.findAll();
                    for (User myUser : userSet) {
                        allUsers.add(myUser.getUsername());
                    }
                    // The filter sets here are all usernames, the selected user, and only the foci
                    // that appear among this user's sightings.
                    sortDetails.add(allUsers);
                    Set<String>userSelected = new HashSet<>();
                    userSelected.add(user.getUsername());
                    sortDetails.add(userSelected);
                    sortDetails.add(allFoci);
                }
            }



        } else {
            //If we've requested data by user

            if (entitySelected == null) {
                // User mode, which is also the default, falls back to the logged-in user's name
                // the first time and stores the choice as userEntity.
                if (!model.containsAttribute("userEntity")) {
                    entitySelected = principal.getName();
                    model.addAttribute("userEntity", entitySelected);
                } else {
                    entitySelected = (String) model.getAttribute("userEntity");
                }
            } else {
                model.addAttribute("userEntity", entitySelected);
            }

            User user = userRepository.findByUserName(entitySelected);

            if (user != null) {
                logger.info("Showing results for " + user.getUserName());
            }
            Set<String> allUsers = new HashSet<>();

            List<User> userSet = userRepository.findAll();

            // Here the "Received" queries supply peer and other, and self claims count toward
            // total.
            if (user != null) {

                List<Focus> foci = focusRepository.findAll();

                for (Focus focus : foci) {

                    int self = sightingRepository.findSelfClaimsForFocus(user.getUserId(), focus.getFocusId()).size();
                    int peer = sightingRepository.findClaimsForFocusByRelationShipReceived("peer", user.getUserId(), focus.getFocusId()).size();
                    int other = sightingRepository.findClaimsForFocusByRelationShipReceived("other", user.getUserId(), focus.getFocusId()).size();
                    int total = self + peer + other;

                    List<String>groups = new ArrayList<>();
                    List<String>frameworks = new ArrayList<>();
                    List<String>categories = new ArrayList<>();

                    for (Framework framework : focus.getFrameworks()){
                        frameworks.add(framework.getFrameworkName());
                        allFrameworks.add(framework.getFrameworkName());
                        for (Group group : framework.getGroups()) {
                            groups.add(group.getGroupName());
                            allGroups.add(group.getGroupName());
                        }
                    }

                    if(!focus.getFocusCategory().equals("")){
                        categories.add(focus.getFocusCategory());
                        allCategories.add(focus.getFocusCategory());
                    }

                    // Six strings in the order focus name, rating, self, peer, other, total,
                    // followed by the group, framework and category lists.
                    String[] fociDetails = new String[]{focus.getFocusName(), userRepository.getUserRating(user.getRating(focus), user.getUserId(), focus.getFocusId()).toString(), String.valueOf(self), String.valueOf(peer), String.valueOf(other), String.valueOf(total)};
                    List row = new ArrayList<>(Arrays.asList(fociDetails));
                    row.add(groups);
                    row.add(frameworks);
                    row.add(categories);

                    data.add(row);
                }


            }
            // The user list and the selected set are filled even for an unknown user, so user mode
            // always sends five filter sets, with an empty selection when the name matched nobody.
            for (User myUser : userSet) {
                allUsers.add(myUser.getUsername());
            }
            sortDetails.add(allUsers);
            Set<String>userSelected = new HashSet<>();
            if (user != null) {
                userSelected.add(user.getUsername());
            }
            sortDetails.add(userSelected);
            sortDetails.add(allGroups);
            sortDetails.add(allFrameworks);
            sortDetails.add(allCategories);



        }
        // The filter sets are the last element in every mode.
        data.add(sortDetails);

        return data;
    }
}
