<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Admin</title></head>
<body>
<%@ include file="header.jspf" %>
<h1>Admin</h1>
<div id="tables"></div>
<script>
    // clicked, title, form page, its name parameter, delete action, its parameter, columns
    var tables = [
        ['user', 'Users', '/UserData', 'username', '/AdminDeleteUser', 'usernames', ['Username', 'Email', 'Roles', 'Groups']],
        ['group', 'Groups', '/GroupData', 'groupName', '/AdminDeleteGroup', 'groupNames', ['Group', 'Members', 'Framework', 'Foci']],
        ['framework', 'Frameworks', '/FrameworkData', 'frameworkName', '/AdminDeleteFramework', 'frameworkNames', ['Framework', 'Foci', 'Groups']],
        ['focus', 'Foci', '/FocusData', 'focusName', '/AdminDeleteFoci', 'focusNames', ['Focus', 'Category', 'Explanation']]
    ];
    for (const [clicked, title, page, name, deleteAction, deleteName, columns] of tables) {
        document.getElementById('tables').insertAdjacentHTML('beforeend',
            '<h2>' + title + '</h2><p><a href="' + page + '?buttonType=create">Create</a></p>'
            + '<form method="post" action="' + deleteAction + '">'
            + '<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}">'
            + '<table border="1"><thead><tr><th></th><th></th><th>' + columns.join('</th><th>') + '</th></tr></thead>'
            + '<tbody id="' + clicked + '"></tbody></table>'
            + '<button type="submit">Delete selected</button></form>');
        fetch('/AdminData?clicked=' + clicked).then(r => r.json()).then(data => fill(clicked, data, (tr, row) => {
            const box = document.createElement('input');
            box.type = 'checkbox';
            box.name = deleteName;
            box.value = row[0];
            tr.insertCell().append(box);
            const edit = document.createElement('a');
            edit.href = page + '?buttonType=edit&' + name + '=' + encodeURIComponent(row[0]);
            edit.textContent = 'Edit';
            tr.insertCell().append(edit);
        }));
    }
</script>
</body>
</html>
