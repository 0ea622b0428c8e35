// Shared by the CAD stand-in pages: asks the backend stand-in for the devices and lists their names.
function loadDevices(host, port, token, body) {
    var xhr = new XMLHttpRequest();
    xhr.open("POST", "http://" + host + ":" + port + "/app/home/getEquMonitorInfoForCad");
    xhr.setRequestHeader("Content-Type", "application/json");
    xhr.setRequestHeader("kdla-access-token", token);
    xhr.onload = function () {
        var list = document.getElementById("list");
        var res = JSON.parse(xhr.responseText);
        var data = res.data || [];
        list.innerHTML = "";
        for (var i = 0; i < data.length; i++) {
            var li = document.createElement("li");
            li.textContent = data[i].name;
            list.appendChild(li);
        }
        if (data.length == 0) {
            list.innerHTML = "<li>暂无设备</li>";
        }
    };
    xhr.onerror = function () {
        document.getElementById("list").innerHTML = "<li>设备加载失败</li>";
    };
    xhr.send(JSON.stringify(body));
}
