// Stand-in for the canal deployer: one canal instance "example" reading MariaDB's binlog, served on port 11111.
package canal;

import com.alibaba.otter.canal.instance.manager.CanalInstanceWithManager;
import com.alibaba.otter.canal.instance.manager.model.Canal;
import com.alibaba.otter.canal.instance.manager.model.CanalParameter;
import com.alibaba.otter.canal.server.embedded.CanalServerWithEmbedded;
import com.alibaba.otter.canal.server.netty.CanalServerWithNetty;

import java.net.InetSocketAddress;
import java.util.List;

public class CanalLauncher {

    public static void main(String[] args) {
        // Every setting is fixed in code here, whereas the canal deployer reads them from its
        // canal.properties and per-instance instance.properties files.
        CanalParameter parameter = new CanalParameter();
        parameter.setDbAddresses(List.of(new InetSocketAddress("127.0.0.1", 3306)));
        parameter.setDbUsername("canal");
        parameter.setDbPassword("canal");
        parameter.setSlaveId(1234L);
        parameter.setIndexMode(CanalParameter.IndexMode.MEMORY);
        Canal canal = new Canal();
        canal.setId(1L);
        canal.setName("example");
        canal.setCanalParameter(parameter);

        CanalServerWithEmbedded embedded = CanalServerWithEmbedded.instance();
        embedded.setCanalInstanceGenerator(destination -> new CanalInstanceWithManager(canal, null));
        embedded.start();
        embedded.start("example");
        CanalServerWithNetty netty = CanalServerWithNetty.instance();
        netty.setEmbeddedServer(embedded);
        netty.setPort(11111);
        netty.start();
    }
}
