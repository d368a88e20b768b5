<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Reports</title></head>
<body>
<%@ include file="header.jspf" %>
<h1>Reports</h1>
<p>
    <button onclick="load('user')">By user</button>
    <button onclick="load('focus')">By focus</button>
    <button onclick="load('claim')">By claim</button>
    <select id="entity" onchange="load(view, this.value)"></select>
</p>
<select id="users" hidden>
    <c:forEach var="u" items="${users}"><option><c:out value="${u.username}"/></option></c:forEach>
</select>
<table border="1">
    <thead><tr id="head"></tr></thead>
    <tbody id="rows"></tbody>
</table>
<script>
    const heads = {
        user: ['Focus', 'Rating', 'Self claims', 'Peer received', 'Other received', 'Total', 'Groups', 'Frameworks', 'Categories'],
        focus: ['User', 'Rating', 'Self claims', 'Peer given', 'Other given', 'Total', 'Groups', 'Frameworks'],
        claim: ['Claimed by - rating', 'Focus', 'Claimed for', 'Date', 'Relationship']
    };
    let view;

    function load(clicked, entity) {
        view = clicked;
        fetch('/ReportData?clicked=' + clicked + (entity ? '&entitySelected=' + encodeURIComponent(entity) : ''))
            .then(r => r.json())
            .then(data => {
                const sort = data.pop(); // the sort lists: the choices, then the one selected
                const select = document.getElementById('entity');
                select.innerHTML = '';
                const choices = clicked === 'focus' ? sort[0] || []
                    : Array.from(document.getElementById('users').options, o => o.text);
                for (const choice of choices) select.add(new Option(choice));
                select.value = (sort[1] || [])[0];
                document.getElementById('head').innerHTML = heads[clicked].map(h => '<th>' + h + '</th>').join('');
                fill('rows', data);
            });
    }
    load('user');
</script>
</body>
</html>
