<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Main menu</title></head>
<body>
<%@ include file="header.jspf" %>
<h1>Main menu</h1>
<label><input type="checkbox" id="allFoci" onchange="load()"> Show all foci</label>
<table border="1">
    <thead><tr><th>Focus</th><th>Rating</th><th>Self claims</th><th>Peer received</th><th>Other received</th>
        <th>Total received</th><th>Peer given</th><th>Other given</th><th>Total given</th>
        <th>Groups</th><th>Frameworks</th><th>Categories</th></tr></thead>
    <tbody id="foci"></tbody>
</table>
<script>
    function load() {
        fetch('/MainMenuData' + (document.getElementById('allFoci').checked ? '?allFoci=yes' : ''))
            .then(r => r.json())
            .then(data => {
                data.pop(); // the sort lists
                fill('foci', data);
            });
    }
    load();
</script>
</body>
</html>
