/*
 * Turns claim form submissions into saved Sighting records for the logged-in user, who is looked
 * up by the principal's name on every request. selfClaim makes one sighting per named focus, with
 * the user as both sighter and sightee and the relationship "self". claimOther makes one sighting
 * per pair of focus and selected user, with the relationship "peer", and answers with a plain text
 * status. Both methods build every sighting in a list and save only after all names have resolved,
 * so one unknown focus or user ends the request with nothing saved. claimMembers lists the people
 * who share a group with the user, for the claim dialog.
 */
package beldatec.capripol.Controllers;

import java.security.Principal;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

import beldatec.capripol.Focus;
import beldatec.capripol.Group;
import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.FrameworkRepository;
import beldatec.capripol.Repositories.GroupRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Services.GroupService;
import beldatec.capripol.Sighting;
import beldatec.capripol.User;

@Controller
public class ClaimController {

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

    private static Logger logger = LoggerFactory.getLogger(ClaimController.class);


    /**
     * Only renders the "Claim" view; the principal and the model are not used.
     */
    @GetMapping({"/Claim"})
    public ModelAndView claimPage(Principal principal, Model model) {
        return new ModelAndView("Claim");
    }

    @PostMapping({"/SelfClaim"})
    public ModelAndView selfClaim(@RequestParam String[] focusName,
                                  @RequestParam("date") @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime date,
                                  @RequestParam String clicked,
                                  Model model,
                                  Principal principal) {
        // A missing user skips all work and sends the error to the "MainMenu" view.
        User user = userRepository.findByUserName(principal.getName());
        if (user != null) {
            // Sightings are held here until every focus name has been checked: for focusName
            // ["A","B"] with B unknown, A's sighting is built but never saved, and the error view
            // is returned.
            List<Sighting> sightings = new LinkedList<>();
            for (String fociName : focusName) {
                Focus focus = focusRepository.findByFocusName(fociName);

                if (focus != null) {


                    Sighting newSighting = new Sighting();
                    Long sighterID = user.getUserId();

                    newSighting.setFocus(focus);
                    newSighting.setDateSighted(date);
                    newSighting.setSighter(user);
                    // The stored rating and the sighting value both come from repository queries
                    // given the user's own rating for this focus, the user id and the focus id, so
                    // they record the sighter's standing at the moment of the claim.
                    newSighting.setSighterUserRatingFocusID(userRepository.getUserRating(user.getRating(focus), sighterID, focus.getFocusId()));
                    newSighting.setSightingValue(sightingRepository.getSightingValue(user.getRating(focus), sighterID, focus.getFocusId()));

                    newSighting.setSightee(user);
                    newSighting.setSighterSighteeRelationship("self");

                    sightings.add(newSighting);
                } else {
                    model.addAttribute("error", "Error, focus: " + fociName + " no longer exists");
                    // The clicked parameter picks the view that shows the error: "groupScreen"
                    // gives the Group view, and any other value gives the Admin view.
                    if (clicked.equals("groupScreen")) {
                        return new ModelAndView("Group");

                    } else {
                        return new ModelAndView("Admin");
                    }
                }
            }
            for (Sighting sighting : sightings) {
                sightingRepository.save(sighting);
            }
        } else {
            model.addAttribute("error", "An error has occured");
            return new ModelAndView("MainMenu");
        }
        // After a successful save the method returns null instead of a view.
        return null;
    }

    /**
     * Every focus is paired with every selected user, so 2 foci and 3 users give 6 peer sightings.
     * The first unknown focus or user returns 404 before anything is saved, and an empty focus or
     * user list saves nothing but still answers 200.
     */
    @PostMapping({"/ClaimOther"})
    public @ResponseBody
    ResponseEntity<String> claimOther(
            @RequestParam String[] focusName,
            @RequestParam String[] selectedUsers,
            @RequestParam @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDateTime date,
            Model model,
            Principal principal) {

        User user = userRepository.findByUserName(principal.getName());
        if (user != null) {
            List<Sighting>sightings = new LinkedList<>();
            for (String foci : focusName) {
                Focus focus = focusRepository.findByFocusName(foci);
                if(focus == null){
                    return new ResponseEntity("Foci not found.", HttpStatus.NOT_FOUND);
                }
                for (String selectedUser : selectedUsers){
                    if(userRepository.findByUserName(selectedUser) == null){
                        return new ResponseEntity("User not found.", HttpStatus.NOT_FOUND);
                    }else{
                        Sighting newSighting = new Sighting();
                        newSighting.setFocus(focus);
                        newSighting.setDateSighted(date);
                        newSighting.setSighter(user);
                        // The rating and the value are taken from the sighter, the logged-in user,
                        // not from the person being claimed for.
                        newSighting.setSighterUserRatingFocusID(userRepository.getUserRating(user.getRating(focus), user.getUserId(), focus.getFocusId()));
                        newSighting.setSightingValue(sightingRepository.getSightingValue(user.getRating(focus), user.getUserId(), focus.getFocusId()));
                        newSighting.setSightee(userRepository.findByUserName(selectedUser));
                        newSighting.setSighterSighteeRelationship("peer");
                        sightings.add(newSighting);
                    }
                }

            }
            for (Sighting sighting : sightings){
                sightingRepository.save(sighting);
                logger.info("saved");
            }
            return new ResponseEntity("Claim(s) successful.", HttpStatus.OK);
        }
        // Only reached when the principal's name matches no user.
        return new ResponseEntity("An error has occured.", HttpStatus.BAD_REQUEST);

    }

    /**
     * Members of all the user's groups are merged into a set, so someone who shares two groups
     * with the user is listed once, and the user is then removed. The "other" attribute is passed
     * to the ClaimModal view alongside them.
     */
    @GetMapping({"/ClaimMembers"})
    public ModelAndView claimMembers(Principal principal, Model model) {
        User user = userRepository.findByUserName(principal.getName());
        Set<User>members = new HashSet<>();
        for (Group group : user.getGroups()){
            members.addAll(group.getGroupMembers());
        }
        members.remove(user);
        model.addAttribute("members", members);
        model.addAttribute("other", "other");
        return new ModelAndView("ClaimModal");
    }
}
