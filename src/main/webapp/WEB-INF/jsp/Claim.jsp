<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>capripol - Claim</title></head>
<body>
<%@ include file="header.jspf" %>
<h1>Claim</h1>
<form id="claim">
    <h2>Foci</h2>
    <div id="foci"></div>
    <p><label>Date <input type="datetime-local" name="date" required></label></p>
    <input type="hidden" name="clicked" value="groupScreen">
    <p><button type="submit" formaction="/SelfClaim">Claim for myself</button></p>
    <h2>Members of my groups</h2>
    <div id="members"></div>
    <p><button type="submit" formaction="/ClaimOther">Claim for the selected members</button></p>
</form>
<p id="message"></p>
<script>
    const form = document.getElementById('claim');
    const message = text => document.getElementById('message').textContent = text;
    form.onsubmit = event => {
        form.action = event.submitter.formAction;
        message('');
        return send(form, text => message(text || 'Self-claim saved.'));
    };
    fetch('/MainMenuData').then(r => r.json()).then(data => {
        data.pop(); // the sort lists
        for (const row of data) {
            const label = document.createElement('label');
            const box = document.createElement('input');
            box.type = 'checkbox';
            box.name = 'focusName';
            box.value = row[0];
            label.append(box, ' ' + row[0] + ' (rating ' + row[1] + ')', document.createElement('br'));
            document.getElementById('foci').append(label);
        }
    });
    fetch('/ClaimMembers').then(r => r.text()).then(html => document.getElementById('members').innerHTML = html);
</script>
</body>
</html>
