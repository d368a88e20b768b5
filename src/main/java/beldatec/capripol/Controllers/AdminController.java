package beldatec.capripol.Controllers;

import java.math.BigDecimal;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

import beldatec.capripol.Focus;
import beldatec.capripol.Framework;
import beldatec.capripol.Group;
import beldatec.capripol.GroupRole;
import beldatec.capripol.GroupUserRoles;
import beldatec.capripol.GroupWrapper;
import beldatec.capripol.Rating;
import beldatec.capripol.Repositories.FocusRepository;
import beldatec.capripol.Repositories.FrameworkRepository;
import beldatec.capripol.Repositories.GroupRepository;
import beldatec.capripol.Repositories.GroupRoleRepository;
import beldatec.capripol.Repositories.GroupUserRoleRepository;
import beldatec.capripol.Repositories.RatingRepository;
import beldatec.capripol.Repositories.RoleRepository;
import beldatec.capripol.Repositories.SightingRepository;
import beldatec.capripol.Repositories.UserRepository;
import beldatec.capripol.Role;
import beldatec.capripol.Services.GroupService;
import beldatec.capripol.Services.RoleService;
import beldatec.capripol.User;

@Controller
public class AdminController {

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

    private static Logger logger = LoggerFactory.getLogger(AdminController.class);

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private RatingRepository ratingRepository;

    @Autowired
    private RoleService roleService;

    @Autowired
    private GroupRoleRepository groupRoleRepository;

    @Autowired
    private GroupUserRoleRepository groupUserRoleRepository;

    /**
     * A single encoder is shared by the controller. BCrypt salts each hash, so the same password
     * gives a different hash every time.
     */
    private  BCryptPasswordEncoder bCryptPasswordEncoder = new BCryptPasswordEncoder();

    /**
     * Method to load the page for the admin page
     * @param model variable to store all data
     * @return ModelAndView to the admin page
     */
    @GetMapping("/Admin")
    public ModelAndView admin(Model model){
        return new ModelAndView("Admin");
    }

    /**
     * Method to return data based on the button the user has clicked on the admin panel
     * @param clicked the button that the user has clicked on
     * @param model the variable to store all data
     * @return the rows of data for the selected category
     */
    @GetMapping(value = "/AdminData", produces = "application/json")
    @ResponseBody
    public List<String[]> adminData(@RequestParam(required = false) String clicked, Model model, Principal principal){
        List<String[]> data = new ArrayList<>();
        // A missing clicked value shows the user table. Any value other than user, group or
        // framework falls through to the focus table.
        if(clicked == null || clicked.equals("user")) { // Return all users
            List<User> users = userRepository.findAll(); // returns every user from the database
            for (User user : users) { // for every user
                // Each row is a string array in fixed column order, which the admin table reads by
                // position.
                String[] userDetails = { // string that covers every detail of the user
                        user.getUsername(), // user name
                        user.getEmail(), // the user's email
                        user.allRolesToString(), // user's roles
                        user.groupsToString() //user's groups
                };
                data.add(userDetails); // adds the user data to the data list
            }
            model.addAttribute("users", users);
        }
        else if(clicked.equals("group")){ // if the user clicks group
            List<Group> groups = groupRepository.findAll(); // returns every group from the database
            for (Group group : groups){ // for every group in the database
                Framework framework = group.getFramework(); // returns the framework object
                // Groups without a framework show "None" in both the framework and foci columns,
                // so every row keeps four columns.
                if(framework == null){ // if the framework has not been set
                    String[] groupDetails = { // string that details the group
                            group.getGroupName(), // the group name
                            group.groupMembersToString(), // the group members
                            "None", // no framework
                            "None"}; // so no focus'
                    data.add(groupDetails); // return data to frontend
                }
                else{ // if there is a framework
                    String[] groupDetails = { // group details
                            group.getGroupName(), // group name
                            group.groupMembersToString(), // group memebers
                            group.getFramework().getFrameworkName(), // framework name
                            group.getFramework().fociToString()}; // foci
                    data.add(groupDetails); // returns the data to the front
                }

            }
        }
        else if(clicked.equals("framework")){ // if the user clicks framework
            List<Framework> frameworks = frameworkRepository.findAll(); // return all the frameworks
            for (Framework framework : frameworks){ // for every framework
                String[] frameworkDetails = { // string that details the framework
                        framework.getFrameworkName(), // framework name
                        framework.fociToString(), // all of the foci
                        framework.groupsToString()}; // the groups using the framework
                data.add(frameworkDetails); // return data to front
            }
        }
        else{ // if user clicks focus
            List<Focus> foci = focusRepository.findAll(); // returns every focus object
            for(Focus focus : foci){ // for every focus
                String[] fociDetails = { // string detailing the focus
                        focus.getFocusName(), // focus name
                        focus.getFocusCategory(), // focus category
                        focus.getFocusExplanation()}; // focus explanation
                data.add(fociDetails); // returns data to the user
            }
        }
        return data; // returns the data
    }

    @GetMapping("/UserData")
    public ModelAndView userData(@RequestParam(required = false) String username, @RequestParam String buttonType, Model model){
        List<Group> groups = new LinkedList<>();
        Set<Role> roles = new HashSet<>();
        // Any buttonType other than "edit" opens the create form.
        if(buttonType.equals("edit")){
            User user = userRepository.findByUserName(username);
            if(user != null) {
                model.addAttribute("user", user);
                model.addAttribute("foci", focusRepository.findAll());
                model.addAttribute("edit", "edit");
                model.addAttribute("formAction", "/AdminEditUser");
                groups = groupRepository.findByUserID(user.getUserId());
                List<Group> allGroups = groupRepository.findAll();
                // allGroups keeps only the groups the user is not in, so the page can show current
                // and available groups as separate lists. The same applies to allRoles below.
                allGroups.removeAll(groups);
                roles = user.getSystemRoles();
                List<Role> allRoles = roleRepository.findAll();
                allRoles.removeAll(roles);
                model.addAttribute("groups", groups);
                model.addAttribute("allGroups", allGroups);
                model.addAttribute("roles", roles);
                model.addAttribute("allRoles", allRoles);
                return new ModelAndView("AdminModal");
            }
            else{
                // A user deleted meanwhile sends the admin back to the admin page with an error
                // instead of opening the modal.
                model.addAttribute("error","Error, User: " + username + " no longer exists.");
                return new ModelAndView("Admin");
            }
        }
        else{
            model.addAttribute("user", "user");
            model.addAttribute("roles", roleRepository.findAll());
            model.addAttribute("create", "create");
            groups = groupRepository.findAll();
            model.addAttribute("groups", groups);
            model.addAttribute("foci", focusRepository.findAll());
            model.addAttribute("formAction", "/AdminCreateUser");
            return new ModelAndView("AdminModal");
        }
    }

    @GetMapping("/GroupData")
    public ModelAndView groupData(@RequestParam(required = false) String groupName, @RequestParam String buttonType, Model model){
        if(buttonType.equals("edit")){ // if the user clicks the edit button
            Group group = groupRepository.findByGroupName(groupName); // finds the group using the group name
            if(group != null) { // if the group exists
                model.addAttribute("group", group); // adds the group to the model
                Set<User> groupMembers = group.getGroupMembers(); // gets the current members of said group
                List<User> users = userRepository.findAll(); // gets every user
                // users keeps only non-members, so the same user is not offered twice.
                users.removeAll(groupMembers); // removes the current group members from the generic list
                List<Framework> frameworks = frameworkRepository.findAll(); // returns every framework
                Framework currentFramework = group.getFramework(); // returns the current framework
                // When the group has no framework, currentFramework is null, so the list keeps
                // every framework.
                frameworks.remove(currentFramework); // removes the current framework
                model.addAttribute("roles", groupRoleRepository.findAll()); // returns all of the roles
                model.addAttribute("users", users); // returns all the users
                model.addAttribute("groupMembers", group.getGroupMembers()); // returns the current group members
                model.addAttribute("edit", "edit");
                model.addAttribute("formAction", "/AdminEditGroup");
                model.addAttribute("frameworks", frameworks); // returns all the predefined frameworks
                model.addAttribute("currentFramework", currentFramework); // returns the current framework
                return new ModelAndView("AdminModal");
            }
            else{ // if the group does not exsist
                model.addAttribute("error","Error, Group: " + groupName + " no longer exists.");
                return new ModelAndView("Admin");
            }

        }
        else{ // if the user is creating a group
            model.addAttribute("group", "group");
            model.addAttribute("create", "create");
            model.addAttribute("users", userRepository.findAll());
            model.addAttribute("groupMembers", groupRepository.findAll());
            model.addAttribute("roles", groupRoleRepository.findAll());
            model.addAttribute("frameworks", frameworkRepository.findAll());
            model.addAttribute("formAction", "/AdminCreateGroup");
            return new ModelAndView("AdminModal");
        }
    }

    @GetMapping("/FrameworkData")
    public ModelAndView frameworkData(@RequestParam(required = false)String frameworkName, @RequestParam String buttonType, Model model){
        if(buttonType.equals("edit")){
            Framework framework = frameworkRepository.findByFrameworkName(frameworkName);
            if(framework != null){
                model.addAttribute("framework", framework);
                model.addAttribute("edit", "edit");
                model.addAttribute("formAction", "/AdminEditFramework");
                Set<Focus> fociSet = framework.getFrameworkFoci();
                List<Focus> foci = new ArrayList<>(fociSet);
                List<Focus> allFoci = focusRepository.findAll();
                // allFoci leaves out the foci already in the framework. The "foci" attribute holds
                // the framework's own set.
                allFoci.removeAll(foci);
                model.addAttribute("foci", framework.getFrameworkFoci());
                model.addAttribute("allFoci", allFoci);
                return new ModelAndView("AdminModal");
            }
            else{
                model.addAttribute("error", "Error, Framework: " + frameworkName + " no longer exists.");
                return new ModelAndView("Admin");
            }
        }
        else{
            model.addAttribute("framework", "framework");
            model.addAttribute("create", "create");
            model.addAttribute("allFoci", focusRepository.findAll());
            model.addAttribute("formAction", "/AdminCreateFramework");
            return new ModelAndView("AdminModal");
        }
    }

    @GetMapping("/FocusData")
    public ModelAndView focusData(@RequestParam(required = false)String focusName, @RequestParam String buttonType, Model model){
        // Unlike the other data endpoints, any buttonType other than "create" is treated as an
        // edit.
        if(!buttonType.equals("create")) {
            Focus focus = focusRepository.findByFocusName(focusName);
            if(focus != null) {
                model.addAttribute("focus", focus);
                model.addAttribute("edit", "edit");
                model.addAttribute("formAction", "/AdminEditFoci");
                return new ModelAndView("AdminModal");
            }
            else{
                model.addAttribute("error", "Error, Focus: " + focusName + " no longer exists.");
                return new ModelAndView("Admin");
            }

        }
        else{
            model.addAttribute("focus", "focus");
            model.addAttribute("create", "create");
            model.addAttribute("formAction", "/AdminCreateFoci");
            return new ModelAndView("AdminModal");
        }
    }

    @GetMapping("/FocusRating")
    @ResponseBody
    public BigDecimal focusRating(@RequestParam String username, @RequestParam String focusName, Model model){
        User user = userRepository.findByUserName(username);
        if(user != null){
            BigDecimal ratingToReturn = null;
            Focus focus = focusRepository.findByFocusName(focusName);
            if(focus != null){
                // Both the user's rating object and the user and focus ids are passed to the
                // repository query.
                ratingToReturn = userRepository.getUserRating(user.getRating(focus), user.getUserId(), focus.getFocusId());
            }
            if(ratingToReturn == null) {
                model.addAttribute("error", "Error, Focus or Rating no longer exists.");
            }
            return ratingToReturn;
        }
        else{
            model.addAttribute("error", "Error, User: " + username + " no longer exists.");
            return null;
        }
    }

    /**
     * Method to delete a user from the database
     * @param usernames the user selected by the admin
     * @param model the variable that sends and receives data to various places
     * @return ModelAndView to the admin page
     */
    @PostMapping("/AdminDeleteUser")
    public ModelAndView adminDeleteUser(@RequestParam String[] usernames, Model model) {
        // Each name is handled separately. Existing users are deleted even when others are
        // missing, and the error message names the last missing user.
        for(String username : usernames){
            User user = userRepository.findByUserName(username); // finds the user in the database
            if(user != null) {
                userRepository.delete(user); // deletes the user from the datbase
            }
            else{
                model.addAttribute("error", "Error, User: " + username + " no longer exists");
            }
        }
        return new ModelAndView("Admin");
    }

    @PostMapping("/AdminCreateUser")
    @ResponseBody
    public String createUser(@RequestParam String username, @RequestParam String password, @RequestParam(required = false)String[] roles, @RequestParam(required = false)String[] groups, @RequestParam(required = false)String[] foci, @RequestParam(required = false)String[] ratings, Model model){
        // Usernames are unique. A taken name returns the error text and changes nothing.
        if(userRepository.findByUserName(username) == null){
            // Only the BCrypt hash of the password is stored.
            User user = new User(username, bCryptPasswordEncoder.encode(password));
            if(roles != null) {
                Set<Role> roleList = roleService.findRoles(roles);
                // System roles are set only when at least one role name resolved.
                if (roleList.size() > 0) {
                    user.setSystemRoles(roleList);
                }
            }
            if(foci != null && ratings != null){
                Set<Rating> ratingSet = new HashSet<>();
                // index advances even for unknown foci, so ratings[i] stays paired with foci[i].
                // For example, foci {A, X, B} with X unknown uses ratings[0] and ratings[2].
                // ratings must be at least as long as foci.
                int index = 0;
                for(String focus : foci){
                    Focus myFocus = focusRepository.findByFocusName(focus);
                    if(myFocus != null) {
                        Rating rating = new Rating(user, myFocus, new BigDecimal(ratings[index]));
                        ratingSet.add(rating);
                    }
                    index++;
                }
                // Saved with the user, which gives them its userID.
                user.setRatings(ratingSet);
            }
            // Only groups that groupService resolves from the names are joined.
            if(groups != null){
                Set<Group> groupList = groupService.findGroups(groups);
                for(Group group : groupList){
                    user.addGroup(group);
                }
            }
            userRepository.save(user);
            return "success";
        }
        return "Error, a user with this username already exists";
    }

    /**
     * Method to edit the information about a user by the admin
     * @param username the username of the user
     * @param password the password of the user
     * @param foci the focus' of the user
     * @param rating the rating of the user for each focus
     * @param roles the roles that the user has access to
     * @param groups the groups of which the user is a member
     * @param systemRoles the roles that the user has access to within the system
     * @param roleGroups the group matching each entry of roles
     * @param model the variable that sends and receives data to various places
     * @return ModelAndView to the admin page
     */
    @PostMapping("/AdminEditUser")
    public ModelAndView adminEdit(@RequestParam String username, @RequestParam String password, @RequestParam(required = false)String[] foci, @RequestParam(required = false)String[] rating, @RequestParam(required = false)String[] roles, @RequestParam(required = false)String[] groups, @RequestParam(required = false)String[] systemRoles, @RequestParam(required = false)String[] roleGroups, Model model) {
        User user = userRepository.findByUserName(username); // find the user in the database
        if(user != null) {
            // An empty password field keeps the stored hash, so an edit does not force a password
            // change.
            if(!password.equals("")) { // if the password has been entered
                user.setPassword(bCryptPasswordEncoder.encode(password)); // hash the password using bcrypt
            }
            Set<Group> groupList = new HashSet<>(); // HashSet to hold the group list
            Set<GroupUserRoles> groupRoleSet = new HashSet<>(); // HashSet to hold the group roles
            // roles and roleGroups are parallel arrays: roles[i] is granted within group
            // roleGroups[i]. roleGroups must be at least as long as roles. When roles are sent,
            // the user's group roles are replaced by exactly the pairs that resolve. Unknown pairs
            // are skipped and reported.
            if(roles != null){ // if roles have been provided
                int count = 0;
                for(String role : roles){
                    GroupRole groupRole = groupRoleRepository.findByRoleName(role);
                    Group group = groupRepository.findByGroupName(roleGroups[count]); // finds group
                    count++;
                    if(groupRole != null && group != null){
                        GroupUserRoles newRole = new GroupUserRoles(groupRole, group, user);
                        groupRoleSet.add(newRole);
                    }
                    else{
                        model.addAttribute("error", "Error, Role: " + role + " no longer exists.");
                    }
                }
                user.setGroupUserRoles(groupRoleSet);
            }
            Set<Role> finalSystemRoles = new HashSet<>();
            if(systemRoles != null) { // keeps only the system roles that exist
                for (String role : systemRoles) {
                    Role newRole = roleRepository.findByRoleName(role);
                    if(newRole != null) {
                        finalSystemRoles.add(newRole);
                    }
                }
            }
            // System roles are always replaced. A request with no systemRoles leaves the user with
            // none.
            user.setSystemRoles(finalSystemRoles);
            if(groups != null){ // if groups have been provided
                for(String groupString : groups){
                    Group group = groupRepository.findByGroupName(groupString); // finds group
                    if(group != null){
                        groupList.add(group); // adds the group to the group list
                        // The default "User" role is given only when no roles were sent at all. It
                        // is added to the user's existing group roles, not swapped in for them.
                        if(roles == null){ // if roles have not been specified
                            GroupUserRoles newRole = new GroupUserRoles(groupRoleRepository.findByRoleName("User"), group, user); // gives the user the user role
                            user.addGroupRole(newRole);
                        }
                    }
                    else{
                        model.addAttribute("error", "Error, Group: " + groupString + " no longer exists.");
                    }
                }
            }
            // Group membership is always replaced by the groups that resolve. Leaving out groups
            // removes the user from every group.
            user.setUsersGroups(groupList);
            // Ratings apply only when both arrays are present and of equal length, pairing foci[i]
            // with rating[i]. A rating that is not a number makes new BigDecimal throw
            // NumberFormatException.
            if(foci != null && rating != null && foci.length == rating.length) { // if foci were set and rating
                for(int i = 0; i < rating.length; i++){
                    Focus focus = focusRepository.findByFocusName(foci[i]);
                    if(focus != null){
                        Rating newRating = new Rating(user, focus, new BigDecimal(rating[i]));
                        ratingRepository.save(newRating);
                        user.addRating(newRating);
                    }
                    else{
                        model.addAttribute("error", "Error, Focus: " + foci[i] + " no longer exists.");
                    }
                }
            }

            userRepository.save(user);
        }
        else{ // if the user does not exist
            model.addAttribute("error", "Error, User: " + username + " no longer exists.");
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method to create a group
     * @param request the request to post data to database
     * @param model the variable that sends and receives data to various places
     * @return ModelAndView to the Admin page
     */
    @PostMapping(value = "/AdminCreateGroup", consumes = "application/json")
    public ModelAndView createGroup(@RequestBody GroupWrapper request, Model model) {
        String groupName = request.getGroupName(); // the name of the group being created
        List<String> currentMembers = request.getCurrentMembers(); // the current memebers in the group
        String currentFramework = request.getCurrentFramework(); // the current framework
        if(groupRepository.findByGroupName(groupName) == null) { // if there is no group with that name
            Set<User> members = new HashSet<>(); // set to hold all the users
            Framework framework = null;
            if(currentMembers != null) {
                for (String member : currentMembers) { // for each member in the current group
                    User user = userRepository.findByUserName(member); // finds the member
                    if (user != null) { // if member exists
                        members.add(user); // add the member to the list of members
                        // The framework is looked up for each member and assigned only inside this
                        // loop. A group created with no existing members therefore gets no
                        // framework, even for a valid name.
                        if (frameworkRepository.findByFrameworkName(currentFramework) != null) { // if the framework exists
                            framework = frameworkRepository.findByFrameworkName(currentFramework); // finds the framework
                            for (Focus focus : framework.getFrameworkFoci()) { // for every focus in the framework
                                // Each member starts on every focus of the framework with a rating
                                // of 1.
                                Rating rating = new Rating(user, focus, BigDecimal.ONE); // creates a new rating details
                                user.addRating(ratingRepository.save(rating)); // saves the rating to the ratings table and adds the saved copy to the user
                            }
                        }
                        userRepository.save(user); // updates the user
                    }
                }
            }
            Group group = new Group(groupName, members, framework); // new group created
            // The group is saved before its role rows are built, so each GroupUserRoles refers to
            // the stored group.
            groupRepository.save(group); // saves the group to the database
            for(User user : members) { // for every member of the group
                // Every member of a new group gets the "User" group role.
                GroupRole groupRole = groupRoleRepository.findByRoleName("User"); // finds the user role
                GroupUserRoles role = new GroupUserRoles(groupRole, group, user); // creates a new role for the user
                groupUserRoleRepository.save(role); // saves the group user roles
            }
        }
        else{
            model.addAttribute("error", "Error, a group with this name already exists.");
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method to edit group data
     * @param request request holding all of the group's details, used for ajax post
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping(value = "/AdminEditGroup", consumes = "application/json")
    public ModelAndView editGroup(@RequestBody GroupWrapper request, Model model){
        String groupName = request.getGroupName(); // the new group name
        List<String> currentMembers = request.getCurrentMembers(); // the current members
        String currentFramework = request.getCurrentFramework(); // the current framework
        List<String> currentRoles = request.getCurrentRoles(); // the current roles
        String originalName = request.getOriginalName(); // the original group name
        // Both lookups run before the rename check. Keeping the same name is then not treated as a
        // clash with the group's own record.
        Group newGroup = groupRepository.findByGroupName(groupName); // any existing group with the new name
        Group group = groupRepository.findByGroupName(originalName); // the group being edited
        if(group == null){ // if the group no longer exists
            model.addAttribute("error", "Error, Group: " + originalName + " no longer exists.");
            return new ModelAndView("Admin");
        }
        if(!originalName.equals(groupName)) { // if the name has been changed
            if (newGroup != null) { // if the group already exists
                model.addAttribute("error","Error, a group with this name already exists");
                return new ModelAndView("Admin");
            }
            else{
                group.setGroupName(groupName); // changes the group name to the new group name
            }
        }
        Set<User> members = new HashSet<>(); // set to hold all the users
        Set<GroupUserRoles> newRoles = new HashSet<>(); // set to hold the group user roles
        // Pads the role list with "User" so every member has a role at the same index. For
        // example, 3 members and 1 role gives 2 added "User" entries, for 3 roles in all. If more
        // roles than members are sent, rolesToAdd is negative and nothing is added.
        if(currentMembers.size() != currentRoles.size()){
            int rolesToAdd = currentMembers.size() - currentRoles.size();
            for(int i = 0; i < rolesToAdd; i++){
                currentRoles.add("User");
            }
        }
        // An empty member list leaves the group's existing members and group user roles as they
        // were. With members sent, both sets are replaced whole, not merged.
        if(currentMembers.size() > 0) { // if there are members to add to the group
            int count = 0;
            for (String groupMember : currentMembers) { // for every group member
                User member = userRepository.findByUserName(groupMember); // gets the user data
                if (member != null) { // if the user exists
                    members.add(member); // adds the member to the group
                    GroupRole groupRole = groupRoleRepository.findByRoleName(currentRoles.get(count));
                    if(groupRole != null) {
                        GroupUserRoles userRoles = new GroupUserRoles(groupRole, group, member); // creates a new reference to provide the group roles
                        newRoles.add(userRoles);
                    }
                    userRepository.save(member); // updates the user
                    // count advances only for members that are found. Roles are therefore matched
                    // to the found members in order, not to their positions in currentMembers.
                    count++;
                }
            }
            group.setGroupMembers(members); // sets the new group members
            group.setGroupUserRoles(newRoles);
        }
        // A null or empty framework name keeps the group's current framework. An unknown name also
        // leaves it unchanged, with no error set.
        if(currentFramework != null && !currentFramework.equals("")) { // if a framework was specified
            if(frameworkRepository.findByFrameworkName(currentFramework) != null) {
                group.setFramework(frameworkRepository.findByFrameworkName(currentFramework)); // set the new framework
                for (User member : members) { // for every user
                    for (Focus focus : frameworkRepository.findByFrameworkName(currentFramework).getFrameworkFoci()) { // for every focus in the framework
                        Rating rating = new Rating(member, focus, BigDecimal.ONE); // a new rating to give to the user
                        // A default rating of 1 is saved only for foci the member has no rating
                        // for yet. Earlier scores are kept when a framework is assigned again.
                        if(!member.hasRating(rating)) { // if the user does not already have that rating
                            ratingRepository.save(rating); // save the rating to the database
                        }
                        userRepository.save(member); // save the user to the database
                    }

                }
            }
        }
        groupRepository.save(group); // save the group to the database
        return new ModelAndView("Admin");
    }

    /**
     * Method to delete a group from the database
     * @param groupNames the names of the groups
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping("/AdminDeleteGroup")
    public ModelAndView removeGroup(@RequestParam String[] groupNames, Model model) {
        // Groups are deleted one by one. A missing name does not stop the rest.
        for(String groupName : groupNames) { // for every group
            if (groupRepository.findByGroupName(groupName) != null) { // if the group exists
                groupRepository.delete(groupRepository.findByGroupName(groupName)); // delete the group from the database
            }
            else{
                model.addAttribute("error", "Error, Group: " + groupName + " no longer exists.");
            }
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method for an admin to create a framework
     * @param frameworkName the name of the new framework
     * @param currentFoci the foci that belong to the framework
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping("/AdminCreateFramework")
    public ModelAndView createFramework(@RequestParam String frameworkName, @RequestParam(required = false) String[] currentFoci, Model model) {
        // Framework names are unique. A taken name only sets an error.
        if (frameworkRepository.findByFrameworkName(frameworkName) == null) { // if there is no other framework with that name
            // Unknown focus names are silently dropped. The set removes duplicate names.
            Set<Focus> fociList = new HashSet<>();
            if (currentFoci != null) {
                for (String focus : currentFoci) {
                    if (focusRepository.findByFocusName(focus) != null) {
                        fociList.add(focusRepository.findByFocusName(focus));
                    }
                }
            }
            frameworkRepository.save(new Framework(frameworkName, fociList));
        } else{ // send error message
            model.addAttribute("error", "Error, a framework with this name already exists.");
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method for an admin to edit a framework
     * @param frameworkName the new name of the framework being edited
     * @param originalName the original name of the framework
     * @param currentFoci the list of current foci that belong to the framework
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping("/AdminEditFramework")
    public ModelAndView editFramework(@RequestParam String frameworkName, @RequestParam String originalName, @RequestParam(required = false) String[] currentFoci, Model model) {
        Framework newFramework = frameworkRepository.findByFrameworkName(frameworkName);
        Framework framework = frameworkRepository.findByFrameworkName(originalName);
        // A rename goes ahead only when the new name is free. If the name is taken, neither the
        // name nor the foci change.
        if (!originalName.equals(frameworkName)) { // if the name has been changed
            if (newFramework != null) { // if the framework already exists
                model.addAttribute("error", "Error, a framework with this name already exists");
            } else{
                // Foci are only added here, never removed. Each newly added focus gives every
                // member of every group on this framework a rating of 1.
                if (currentFoci != null) {
                    for (String focus : currentFoci) {
                        Focus myFocus = focusRepository.findByFocusName(focus);
                        if (myFocus != null && !framework.getFrameworkFoci().contains(myFocus)){
                            framework.addFocus(myFocus);
                            for(Group group : framework.getGroups()){
                                for(User user : group.getGroupMembers()){
                                    Rating rating = new Rating(user, myFocus, BigDecimal.ONE);
                                    user.addRating(ratingRepository.save(rating));
                                }
                            }
                        }
                    }
                }
                framework.setFrameworkName(frameworkName);
                frameworkRepository.save(framework);
            }
        } else{ // if the name has not been changed
            // Same focus handling as the rename branch, without the name change.
            Set<Focus> fociList = new HashSet<>();
            if (currentFoci != null){
                for (String focus : currentFoci) {
                    Focus myFocus = focusRepository.findByFocusName(focus);
                    if (myFocus != null && !framework.getFrameworkFoci().contains(myFocus)){
                        framework.addFocus(myFocus);
                        for(Group group : framework.getGroups()){
                            for(User user : group.getGroupMembers()){
                                Rating rating = new Rating(user, myFocus, BigDecimal.ONE);
                                user.addRating(ratingRepository.save(rating));
                            }
                        }
                    }

                }
                frameworkRepository.save(framework);
            }
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method for an admin to delete a framework
     * @param frameworkNames the name of the framework being deleted
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping("/AdminDeleteFramework")
    public ModelAndView removeFramework(@RequestParam String[] frameworkNames, Model model) {
        // Frameworks are deleted one by one. A missing name sets an error and the loop goes on.
        for (String frameworkName : frameworkNames) {
            if(frameworkRepository.findByFrameworkName(frameworkName) != null) {
                frameworkRepository.delete(frameworkRepository.findByFrameworkName(frameworkName));
            }
            else{
                model.addAttribute("error", "Error, framework no longer exists");
            }
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method to create a focus for an admin
     * @param focusName the name of the focus that is created
     * @param focusCategory the category of the focus
     * @param focusExplanation the explanation of the focus
     * @param model variable to send and receive data between page and server
     * @return ModelAndView to the Admin page
     */
    @PostMapping("/AdminCreateFoci")
    public ModelAndView createFoci(@RequestParam String focusName, @RequestParam String focusCategory, @RequestParam String focusExplanation, Model model) {
        // Focus names are unique. A taken name only sets an error.
        if (focusRepository.findByFocusName(focusName) == null) { // if there is no focus in the database with the same name
            focusRepository.save(new Focus(focusName, focusCategory, focusExplanation)); // save the focus in the database
        } else {
            model.addAttribute("error", "Error, a focus with this name already exists.");
        }
        return new ModelAndView("Admin"); // load the Admin page
    }

    /**
     * Method to edit a focus
     *
     * @param focusName the new name of the focus
     * @param focusCategory the category of the focus
     * @param focusExplanation the focus explanation
     * @param originalName the original focus name
     * @param model the variable that connects between the frontend and backend
     * @return ModelAndView
     */
    @PostMapping("/AdminEditFoci")
    public ModelAndView editFoci(@RequestParam String focusName, @RequestParam String focusCategory, @RequestParam String focusExplanation, @RequestParam String originalName, Model model) {
        Focus newFocus = focusRepository.findByFocusName(focusName); // any existing focus with the new name
        Focus focus = focusRepository.findByFocusName(originalName); // gets the original focus
        if (focus == null) { // if the focus no longer exists
            model.addAttribute("error", "Error, Focus: " + originalName + " no longer exists.");
            return new ModelAndView("Admin");
        }
        // A rename is rejected when the new name is taken. In that case the category and
        // explanation are not saved either.
        if (!originalName.equals(focusName)) { // if the name has been changed
            if (newFocus != null) { // if the focus already exists
                model.addAttribute("error", "Error, a focus with this name already exists");
            } else{ // if the new name is not taken
                focus.setFocusName(focusName); // changes the focus name
                focus.setFocusExplanation(focusExplanation); // changes the focus explanation
                focus.setFocusCategory(focusCategory); // changes the focus category
                focusRepository.save(focus); // saves the details to the database
            }
        } else{ // if the name has not been changed, save the rest
            focus.setFocusCategory(focusCategory); // sets the focus category
            focus.setFocusExplanation(focusExplanation); // sets the focus explanatio
            focusRepository.save(focus);
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method to remove 1 or more foci from the system
     *
     * @param focusNames the list of focus to be deleted
     * @param model the variable that connects between the backend and frontend
     * @return ModelAndView, the admin page
     */
    @PostMapping("/AdminDeleteFoci")
    public ModelAndView removeFoci(@RequestParam String[] focusNames, Model model) {
        // Foci are deleted one by one. Any missing name gives the shared error message.
        for (String focusName : focusNames) { // for every focus name selected
            if (focusRepository.findByFocusName(focusName) != null) { // if the focus exists
                focusRepository.delete(focusRepository.findByFocusName(focusName)); // delete the focus
            }
            else{ // if the focus no longer exists
                model.addAttribute("error", "Error, one or more foci no longer exists");
            }
        }
        return new ModelAndView("Admin");
    }

    /**
     * Method to get all the existing roles in the database
     * @param groupName not used but sent through the ajax request
     * @return the list of roles in the database used to populate the jsp file
     */
    @GetMapping("/GetRoles")
    @ResponseBody
    public List<String> getRoles(@RequestParam String groupName){ // name not used
        List<String> output = new LinkedList<>(); // list to hold the roles
        // Returns the names of all group roles in repository order. No group filter is applied.
        for(GroupRole groupRole : groupRoleRepository.findAll()){ // for every group role in the database
            output.add(groupRole.getName()); // add the role name to the output list
        }
        return output; // returns the role names
    }
}
