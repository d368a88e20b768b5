<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Admin</title></head>
<body>
<%@ include file="header.jspf" %>
<p><a href="/Admin">Back to admin</a></p>
<c:set var="isEdit" value="${not empty edit}"/>
<c:set var="csrfField"><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"></c:set>

<c:if test="${not empty user}">
    <h1>${isEdit ? 'Edit' : 'Create'} user</h1>
    <form method="post" action="${formAction}" onsubmit="return send(this, text => document.getElementById('message').textContent = text)">
        ${csrfField}
        <c:choose>
            <c:when test="${isEdit}">
                <p>Username: <c:out value="${user.username}"/>
                    <input type="hidden" name="username" value="<c:out value="${user.username}"/>"></p>
                <p><label>New password (empty keeps the old one) <input type="password" name="password"></label></p>
            </c:when>
            <c:otherwise>
                <p><label>Username <input name="username" required></label></p>
                <p><label>Password <input type="password" name="password" required></label></p>
            </c:otherwise>
        </c:choose>
        <h2>System roles</h2>
        <c:forEach var="list" items="${[roles, allRoles]}" varStatus="s">
            <c:forEach var="role" items="${list}">
                <label><input type="checkbox" name="${isEdit ? 'systemRoles' : 'roles'}" value="<c:out value="${role.name}"/>"
                        ${isEdit && s.first ? 'checked' : ''}> <c:out value="${role.name}"/></label>
            </c:forEach>
        </c:forEach>
        <h2>Groups</h2>
        <c:forEach var="list" items="${[groups, allGroups]}" varStatus="s">
            <c:forEach var="group" items="${list}">
                <label><input type="checkbox" name="groups" value="<c:out value="${group.groupName}"/>"
                        ${isEdit && s.first ? 'checked' : ''}> <c:out value="${group.groupName}"/></label>
            </c:forEach>
        </c:forEach>
        <c:if test="${isEdit}">
            <h2>Group roles</h2>
            <div id="groupRoles">
                <c:forEach var="groupUserRole" items="${user.groupUserRoles}">
                    <p><select name="roles" class="role" data-current="<c:out value="${groupUserRole.groupRole.name}"/>"></select> in
                        <select name="roleGroups" class="roleGroup" data-current="<c:out value="${groupUserRole.group.groupName}"/>"></select>
                        <button type="button" onclick="this.parentNode.remove()">Remove</button></p>
                </c:forEach>
            </div>
            <button type="button" onclick="addGroupRole()">Add a group role</button>
        </c:if>
        <h2>Foci and ratings</h2>
        <c:forEach var="focus" items="${foci}">
            <p><label><input type="checkbox" name="foci" value="<c:out value="${focus.focusName}"/>"
                    onchange="this.parentNode.nextElementSibling.disabled = !this.checked"> <c:out value="${focus.focusName}"/></label>
                <input type="number" step="0.01" name="${isEdit ? 'rating' : 'ratings'}" value="1" disabled>
                <c:if test="${isEdit}">current rating: <span class="focusRating" data-focus="<c:out value="${focus.focusName}"/>"></span></c:if></p>
        </c:forEach>
        <p><button type="submit">Save</button></p>
    </form>
    <p id="message"></p>
    <script>
        const groupNames = Array.from(document.querySelectorAll('[name=groups]'), box => box.value);

        function addGroupRole() {
            document.getElementById('groupRoles').insertAdjacentHTML('beforeend', '<p><select name="roles" class="role"></select> in '
                + '<select name="roleGroups" class="roleGroup"></select> '
                + '<button type="button" onclick="this.parentNode.remove()">Remove</button></p>');
            loadRoles();
        }

        for (const span of document.querySelectorAll('.focusRating')) {
            fetch('/FocusRating?username=' + encodeURIComponent(document.querySelector('[name=username]').value)
                + '&focusName=' + encodeURIComponent(span.dataset.focus))
                .then(r => r.text()).then(text => span.textContent = text);
        }
    </script>
</c:if>

<c:if test="${not empty group}">
    <h1>${isEdit ? 'Edit' : 'Create'} group</h1>
    <form onsubmit="return sendGroup(this)">
        <p><label>Name <input name="groupName" value="<c:out value="${isEdit ? group.groupName : ''}"/>" required></label></p>
        <input type="hidden" name="originalName" value="<c:out value="${isEdit ? group.groupName : ''}"/>">
        <p><label>Framework <select name="currentFramework">
            <option value="">${isEdit ? 'Keep the current one' : 'None'}</option>
            <c:if test="${not empty currentFramework}">
                <option selected><c:out value="${currentFramework.frameworkName}"/></option>
            </c:if>
            <c:forEach var="framework" items="${frameworks}"><option><c:out value="${framework.frameworkName}"/></option></c:forEach>
        </select></label></p>
        <h2>Members</h2>
        <c:forEach var="list" items="${[isEdit ? groupMembers : [], users]}" varStatus="s">
            <c:forEach var="member" items="${list}">
                <p><label><input type="checkbox" class="member" value="<c:out value="${member.username}"/>" ${s.first ? 'checked' : ''}>
                    <c:out value="${member.username}"/></label>
                    <c:if test="${isEdit}">group role <select class="role" data-current="<c:out value="${s.first ? member.rolesForGroup(group) : ''}"/>"></select></c:if></p>
            </c:forEach>
        </c:forEach>
        <p><button type="submit">Save</button></p>
    </form>
    <script>
        function sendGroup(form) {
            const members = Array.from(form.querySelectorAll('.member:checked'));
            const roles = members.map(box => box.closest('p').querySelector('.role')).filter(select => select);
            const group = {
                groupName: form.groupName.value,
                originalName: form.originalName.value || form.groupName.value,
                currentFramework: form.currentFramework.value,
                currentMembers: members.map(box => box.value),
                currentRoles: roles.map(select => select.value)
            };
            fetch('${formAction}', {method: 'POST', headers: {...csrfHeader, 'Content-Type': 'application/json'}, body: JSON.stringify(group)})
                .then(r => r.text())
                .then(writePage);
            return false;
        }
    </script>
</c:if>

<c:if test="${not empty framework}">
    <h1>${isEdit ? 'Edit' : 'Create'} framework</h1>
    <form method="post" action="${formAction}">
        ${csrfField}
        <p><label>Name <input name="frameworkName" value="<c:out value="${isEdit ? framework.frameworkName : ''}"/>" required></label></p>
        <c:if test="${isEdit}"><input type="hidden" name="originalName" value="<c:out value="${framework.frameworkName}"/>"></c:if>
        <h2>Foci</h2>
        <c:forEach var="list" items="${[isEdit ? foci : [], allFoci]}" varStatus="s">
            <c:forEach var="focus" items="${list}">
                <label><input type="checkbox" name="currentFoci" value="<c:out value="${focus.focusName}"/>" ${s.first ? 'checked' : ''}>
                    <c:out value="${focus.focusName}"/></label>
            </c:forEach>
        </c:forEach>
        <p><button type="submit">Save</button></p>
    </form>
</c:if>

<c:if test="${not empty focus}">
    <h1>${isEdit ? 'Edit' : 'Create'} focus</h1>
    <form method="post" action="${formAction}">
        ${csrfField}
        <p><label>Name <input name="focusName" value="<c:out value="${isEdit ? focus.focusName : ''}"/>" required></label></p>
        <p><label>Category <input name="focusCategory" value="<c:out value="${isEdit ? focus.focusCategory : ''}"/>"></label></p>
        <p><label>Explanation <textarea name="focusExplanation"><c:out value="${isEdit ? focus.focusExplanation : ''}"/></textarea></label></p>
        <c:if test="${isEdit}"><input type="hidden" name="originalName" value="<c:out value="${focus.focusName}"/>"></c:if>
        <p><button type="submit">Save</button></p>
    </form>
</c:if>

<script>
    // Group role choices come from /GetRoles, group choices from the user form's groups
    function loadRoles() {
        fetch('/GetRoles?groupName=').then(r => r.json()).then(names => {
            for (const [selector, choices] of [['.role', names], ['.roleGroup', typeof groupNames === 'undefined' ? [] : groupNames]]) {
                for (const select of document.querySelectorAll(selector)) {
                    if (select.options.length) continue;
                    for (const choice of choices) select.add(new Option(choice));
                    if (select.dataset.current) select.value = select.dataset.current;
                }
            }
        });
    }
    loadRoles();
</script>
</body>
</html>
